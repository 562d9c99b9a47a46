/*
 * Declares the sync and response service interfaces that classes in wiring implement.
 */
package sync

interface SyncService

interface ResponseService
