/*
 * Declares the session tracker interface that SessionTrackerDependencies implements.
 */
package store

interface SessionTracker
