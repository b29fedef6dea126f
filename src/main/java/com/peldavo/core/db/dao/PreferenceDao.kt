/*
 * ORMLite DAO for preference rows keyed by their String key; each constructor only forwards to its
 * BaseDaoImpl counterpart.
 */
package com.peldavo.core.db.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.peldavo.core.db.dbo.PreferenceDbo

/**
 * PreferenceDbo names this class as its daoClass, so ORMLite creates it for that entity.
 */
class PreferenceDao : BaseDaoImpl<PreferenceDbo, String> {

    constructor(dataClass: Class<PreferenceDbo>) : super(dataClass)
    constructor(connectionSource: ConnectionSource, dataClass: Class<PreferenceDbo>) : super(
        connectionSource,
        dataClass
    )

    constructor(
        connectionSource: ConnectionSource,
        tableConfig: DatabaseTableConfig<PreferenceDbo>
    ) : super(connectionSource, tableConfig)
}
