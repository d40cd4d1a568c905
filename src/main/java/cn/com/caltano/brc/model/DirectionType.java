/*
 * Lists the four compass directions as enum constants.
 */
package cn.com.caltano.brc.model;

public enum DirectionType {North, South, East, West}
