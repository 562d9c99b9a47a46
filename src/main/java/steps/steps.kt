/*
 * Declares the Step type that SessionStoreImpl keeps as the current step.
 */
package steps

class Step
