/*
 * An empty class whose only member is a serialization version constant.
 */
package org.melvilin.samples.org.melvilin.samples.web;

public class HelloWorld
{
  private static final long serialVersionUID = 1L;
}
