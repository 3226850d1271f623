package com.solrizo.homeapp.refridgerator;

import android.os.Environment;

/**
 * @description Static path, Information of the fridge.
 */
public class DataStaticPath {
    /**
     * Default path for SD card.
     */
    public static final String SD_PATH = Environment
	    .getExternalStorageDirectory().getAbsolutePath();
    /**
     * Ends with a slash so a bare file name can be appended directly.
     */
    public static final String SD_DATA_PATH = SD_PATH + "/data/.lgfridgerator/";

    /**
     * Hard-coded private data directory of this package; DB_PATH is built on it.
     */
    public static final String ROOT_DIR = "/data/data/com.solrizo.homeapp.refridgerator/";
    /**
     * Default path for database
     */
    public static final String DB_PATH = ROOT_DIR + "databases/";
    public static final String ITEMS_DB_NAME = "fridge_items.db3";
    public static final String CATEGORY_DB_NAME = "fridge_category.db3";

}
