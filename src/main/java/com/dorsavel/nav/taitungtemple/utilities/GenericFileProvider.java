/*
 * Empty FileProvider subclass that gives the app its own provider class, with no added behavior.
 */
package com.dorsavel.nav.taitungtemple.utilities;

public class GenericFileProvider extends android.support.v4.content.FileProvider {}
