/*
 * An empty checked exception marking a rejected field or figure pick; the game loop catches it and
 * retries the turn.
 */
package com.jalnetor.game;

class InvalidSelectionException extends Exception {
}
