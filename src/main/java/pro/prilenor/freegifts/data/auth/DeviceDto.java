/*
 * Holds a device's numeric id, with no accessors.
 */
package pro.prilenor.freegifts.data.auth;

public class DeviceDto {

    private Long id;
}
