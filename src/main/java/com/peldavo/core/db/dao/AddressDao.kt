/*
 * ORMLite DAO for address rows keyed by a Long id; each constructor only forwards to its
 * BaseDaoImpl counterpart.
 */
package com.peldavo.core.db.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.peldavo.core.db.dbo.AddressDbo

/**
 * AddressDbo names this class as its daoClass, so ORMLite creates it for that entity.
 */
class AddressDao : BaseDaoImpl<AddressDbo, Long> {

    constructor(dataClass: Class<AddressDbo>) : super(dataClass)
    constructor(connectionSource: ConnectionSource, dataClass: Class<AddressDbo>) : super(
        connectionSource,
        dataClass
    )

    constructor(
        connectionSource: ConnectionSource,
        tableConfig: DatabaseTableConfig<AddressDbo>
    ) : super(connectionSource, tableConfig)
}
