/*
 * Lists the two upload destinations, documents and wall.
 */
package com.vk.upload;

enum Target {
    DOCUMENTS,
    WALL;
}
