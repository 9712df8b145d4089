package com.tallenix.tradesites.data.model.api.tallenix.mobile

/**
 * The home page request carries only the shared context fields.
 */
class TradeSiteHomeContext : TradeSiteBaseContext()
