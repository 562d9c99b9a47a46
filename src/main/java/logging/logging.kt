/*
 * Declares the logging interface that LogDependencies implements and LogFactory binds.
 */
package logging

interface Log
