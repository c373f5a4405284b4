/*
 * Empty interface with no methods, implemented only to tag a type.
 */
package com.dorsavel.nav.taitungtemple.utilities;

public interface Marker {

}
