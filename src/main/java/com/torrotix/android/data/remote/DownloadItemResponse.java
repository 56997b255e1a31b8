/*
 * Maps an XML feed with Simple XML. Each top-level field is read from a child of the channel/item
 * element. Because strict is false, unknown elements and attributes are ignored, not rejected.
 * Image and Enclosure are element classes whose values come from their own attributes (href; url
 * and length). Every element except duration is required by default, so a response without one of
 * them fails to deserialize. When duration is absent, its field stays null.
 */
package com.torrotix.android.data.remote;

import android.support.annotation.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DownloadItemResponse {

    @Element(name = "guid") @Path(value = "channel/item")
    private String guid;

    /**
     * This is the only optional field. When the element is missing, getDuration returns null
     * despite its annotation.
     */
    @Element(name = "duration", required = false) @Path(value = "channel/item")
    private String duration;

    @Element(name = "image") @Path(value = "channel/item")
    private Image image;

    @Element(name = "title") @Path(value = "channel/item")
    private String title;

    @Element(name = "enclosure") @Path(value = "channel/item")
    private Enclosure enclosure;

    @Root(strict = false)
    public static class Image {
        /**
         * The attribute is read from the image element itself, which the outer field's path has
         * already located.
         */
        @Attribute(name = "href") // no path for image
        private String href;

        @NonNull public String getHref() {
            return href;
        }
    }

    @Root(strict = false)
    public static class Enclosure {
        /**
         * The attribute is parsed directly into a long, so a non-numeric length fails
         * deserialization.
         */
        @Attribute(name = "length") // no path for enclosure tag
        private long length;

        @Attribute(name = "url") // no path for enclosure tag
        private String url;

        public long getLength() {
            return length;
        }

        @NonNull public String getUrl() {
            return url;
        }
    }

    @NonNull public String getTitle() {
        return title;
    }

    @NonNull public Image getImage() {
        return image;
    }

    @NonNull public Enclosure getEnclosure() {
        return enclosure;
    }

    @NonNull public String getGuid() {
        return guid;
    }

    @NonNull public String getDuration() {
        return duration;
    }

}
