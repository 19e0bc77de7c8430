/*
 * Has no fields, so a podcast list conveys only its length.
 */
package com.nordedor.podcast.domain;

public class Podcast {
}
