/*
 * Empty interface that declares no methods, usable only as a type tag.
 */
package app.contract;

public interface LicenseMarker {
}
