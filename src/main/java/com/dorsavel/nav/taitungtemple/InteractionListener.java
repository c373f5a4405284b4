/*
 * Declares an empty marker interface required of InteractionFragment hosts.
 */
package com.dorsavel.nav.taitungtemple;

public interface InteractionListener {
}
