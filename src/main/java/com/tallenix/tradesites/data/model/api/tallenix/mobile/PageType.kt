/*
 * Page types, each carrying an explicit Int value unrelated to its ordinal, e.g. List_MobileApp
 * has value 3 but ordinal 0.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

enum class PageType(val value: Int) {
    List_MobileApp(3),
    Detail_MobileApp(5),
    WatchList_Mobile_App(7)
}
