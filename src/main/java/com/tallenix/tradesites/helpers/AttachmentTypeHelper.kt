/*
 * Gives the display labels for a site's attachment categories as hard-coded English strings.
 */
package com.tallenix.tradesites.helpers

import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames

class AttachmentTypeHelper {

    companion object {
        // TODO: Language string for attachment type
        fun primaryAttachmentType(siteName: SiteNames): String {
            // Machinery and Tractor House share one label. Any site not listed gets an empty
            // string, so an empty result means no label is defined.
            return  when (siteName) {
                SiteNames.MACHINERY,
                SiteNames.TRACTOR_HOUSE -> {
                    "Attachments"
                }
                SiteNames.TRUCK -> {
                    "Truck Components"
                }
                SiteNames.RV_UNIVERSE -> {
                    "Components"
                }
                SiteNames.CONTROLLER -> {
                    "Avionics"
                }
                else -> ""
            }
        }

        /**
         * Only the controller site has a second label here; every other site returns an empty
         * string.
         */
        fun secondaryAttachmentType(siteName: SiteNames): String {
            return  when (siteName) {
                SiteNames.CONTROLLER -> {
                    "Components"
                }
                else -> ""
            }
        }
    }
}
