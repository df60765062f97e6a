package com.brirotia.src.data;

/**
 * An entry of Store's page list.
 */
public class Page {
}
