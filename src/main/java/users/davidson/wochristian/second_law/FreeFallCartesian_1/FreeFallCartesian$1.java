/*
 * Declares an empty package-private class with no members.
 */
package users.davidson.wochristian.second_law.FreeFallCartesian_1;

class FreeFallCartesian$1 {
}
