/*
 * Holds a main entry point whose body is empty, so running it does nothing.
 */
package cn.com.caltano.brc.fragment;

public class Snippet {

    public static void main(String[] args) {
    }
}
