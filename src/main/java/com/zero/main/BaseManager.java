package com.zero.main;

/**
 * Base class of the game's native managers.
 */
public class BaseManager {
}
