/*
 * Declares an empty interface that adds no methods to its implementers.
 */
package com.dorsavel.nav.taitungtemple;

public interface MarkerInterface {
}
