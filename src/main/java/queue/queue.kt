/*
 * Declares the event queue and dispatcher interfaces that classes in wiring implement.
 */
package queue

interface EventDispatcher

interface EventQueue
