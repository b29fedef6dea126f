/*
 * Gives ORMLite access to SystemLogsDbo rows keyed by a Long id; each constructor only forwards to
 * BaseDaoImpl, so all queries and updates come from that base class.
 */
package com.peldavo.core.db.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.peldavo.core.db.dbo.SystemLogsDbo

class SystemLogsDao : BaseDaoImpl<SystemLogsDbo, Long> {

    constructor(dataClass: Class<SystemLogsDbo>) : super(dataClass)
    constructor(connectionSource: ConnectionSource, dataClass: Class<SystemLogsDbo>) : super(
            connectionSource,
            dataClass
    )

    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<SystemLogsDbo>) :
            super(connectionSource, tableConfig)
}
