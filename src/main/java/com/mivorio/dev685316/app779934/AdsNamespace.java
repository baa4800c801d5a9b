/*
 * Empty final class with no members or behavior of its own.
 */
package com.mivorio.dev685316.app779934;

public final class AdsNamespace
{
}
