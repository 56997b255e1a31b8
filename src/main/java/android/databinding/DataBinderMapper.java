/*
 * Looks up the generated binding class for each of the three data-binding layouts, either by
 * layout id or by the tag on the layout's root view. It also names the binding variables by their
 * BR ids. Ids and tags outside that set give null or 0 rather than throwing.
 */
package android.databinding;

import com.torrotix.android.R;

/**
 * Maps the app's layouts to their bindings for DataBindingUtil, by layout id and by the root tag
 * "layout/NAME_0", and BR ids to names.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Each binding's bind() checks the root tag again, so a view inflated from another layout
     * throws even when the id matches.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case R.layout.activity_main:
                    return com.torrotix.android.databinding.ActivityMainBinding.bind(view, bindingComponent);
                case R.layout.item_download:
                    return com.torrotix.android.databinding.ItemDownloadBinding.bind(view, bindingComponent);
                case R.layout.item_download_request:
                    return com.torrotix.android.databinding.ItemDownloadRequestBinding.bind(view, bindingComponent);
        }
        return null;
    }

    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    /**
     * Example: "layout/item_download_0" gives R.layout.item_download; null or any other tag gives
     * 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch(tag) {
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/item_download_0":
                return R.layout.item_download;
            case "layout/item_download_request_0":
                return R.layout.item_download_request;
        }
        return 0;
    }

    /**
     * Id 0 gives "_all" and 1 gives "downloadItem"; negative ids and ids from 2 up give null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"
            ,"downloadItem"};
    }
}
