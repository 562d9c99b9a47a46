/*
 * Two holders, each keeping a reference to a ScreebDatabase handle.
 */
package database

import app.screeb.sdk.repository.database.ScreebDatabase

class Network(val database: ScreebDatabase)

class Mapper(val database: ScreebDatabase)
