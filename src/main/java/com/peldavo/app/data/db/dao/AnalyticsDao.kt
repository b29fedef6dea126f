/*
 * Gives the analytics table an ORMLite DAO keyed by Long ids, and every constructor only passes
 * its arguments on to BaseDaoImpl.
 */
package com.peldavo.app.data.db.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.peldavo.app.data.db.dbo.AnalyticsDbo
import java.sql.SQLException

class AnalyticsDao : BaseDaoImpl<AnalyticsDbo, Long> {

    @Throws(SQLException::class)
    constructor(
        connectionSource: ConnectionSource,
        tableConfig: DatabaseTableConfig<AnalyticsDbo>
    ) : super(connectionSource, tableConfig)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<AnalyticsDbo>) : super(
        connectionSource,
        dataClass
    )

    /**
     * With only the class given, no connection source is set yet, so one must be supplied before
     * the DAO is used.
     */
    @Throws(SQLException::class)
    constructor(dataClass: Class<AnalyticsDbo>) : super(dataClass)
}
