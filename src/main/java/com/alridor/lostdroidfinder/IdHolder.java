package com.alridor.lostdroidfinder;

/**
 * Empty class with no fields or methods.
 */
public final class IdHolder
{
}
