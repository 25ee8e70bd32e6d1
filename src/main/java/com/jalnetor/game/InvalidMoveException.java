/*
 * An empty checked exception marking a rejected move; the game loop catches it and retries the
 * turn.
 */
package com.jalnetor.game;

class InvalidMoveException extends Exception {
}
