package com.lormelio.mx.tablet;

import com.lormelio.mx.SearchActivity;

/**
 * The tablet's search screen: the phone search screen in the tablet flow. Only reachable with
 * hasFMTabletUI and hasSearch.
 */
public class TabletSearchHomeActivity extends SearchActivity {
}
