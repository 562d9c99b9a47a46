/*
 * Declares the configuration type that factories construct and pass to many classes.
 */
package config

class Configurator
