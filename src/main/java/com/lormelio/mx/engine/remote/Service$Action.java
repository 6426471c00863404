package com.lormelio.mx.engine.remote;

/**
 * A cheap enum for possible service actions.
 */
public enum Service$Action {
    /**
     * Each name is <group>_<op> with a single underscore, because supportsAction splits on it.
     */
    explore_searchFilename, explore_searchContent, explore_root,
    explore_list, explore_rename, explore_add, explore_download, explore_preview, explore_addFolder, explore_delete,

    share_message, share_folder, share_invite, share_public, share_password,
}
