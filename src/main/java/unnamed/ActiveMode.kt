/*
 * The ways a device is paired (activated): over Wi-Fi (EZ, AP, soft AP, ...), over Bluetooth
 * (single BLE, BLE then Wi-Fi, multi-mode, mesh), as a gateway's sub-device (Zigbee, Thread,
 * mesh), through Matter, or as a virtual device.
 */
package unnamed

enum class ActiveMode {
    EZ,
    AP,
    SOFT_AP,
    QC,
    WN,
    DIRECT_DS,
    FREE_PASS,
    LIGHTNING,
    SINGLE_BLE,
    BLE_WIFI,
    BLE_WIFI_NEXT,
    BLE_WIFI_BATCH,
    BLE_WIRED,
    MULT_MODE,
    MULT_BLE,
    BEACON,
    SUB,
    ZIGBEE_SUB,
    ZIGBEE_CLOUD,
    SIGMESH_SUB,
    MESH_SUB,
    THREAD_ZIGBEE,
    SUB_THREAD_ZIGBEE,
    MATTER,
    MATTER_WIFI,
    MATTER_DISCOVERY,
    VIRTUAL,
    VIRTUAL_GPRS,
}
