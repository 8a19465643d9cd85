// Stand-in for the games helper's listener holder: a_2 hears a() when a sign-in failed or none
// was made, b() when signed in.
package com.google.example.games.basegameutils;

public final class a {
    public interface a_2 {
        void a();

        void b();
    }
}
