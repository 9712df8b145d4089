/*
 * Plain holder for one equipment choice shown as a drill-down row.
 */
package com.tallenix.tradesites.ui.view.dialog.drilldownselection.models

class DrillDownEquipmentOptionModel(val displayText: String, val isAttachmentOption: Boolean, val isSelectedOption: Boolean)
