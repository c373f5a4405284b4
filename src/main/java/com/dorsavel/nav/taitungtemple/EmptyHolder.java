/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dorsavel.nav.taitungtemple;

class EmptyHolder {
}
