/*
 * Holds the base configuration string taken from ComponentModule.
 */
package endpoint

class Endpoint(val baseConfig: String)
