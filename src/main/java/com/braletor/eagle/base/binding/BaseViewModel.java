/*
 * Empty generic base type for view models; it declares no members.
 */
package com.braletor.eagle.base.binding;

@SuppressWarnings("ALL")
public abstract class BaseViewModel<T> {
}
