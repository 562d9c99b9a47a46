/*
 * Declares the repository class and two device interfaces that wiring classes implement.
 */
package device

class ApiRepository

interface DeviceRepository

interface DeviceInfoProvider
