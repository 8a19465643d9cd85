package com.engine.util;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

/**
 * Play Games ids read from an internal file, one "leaderboard ID" or "achievement ID" a line, in
 * the order the game indexes them.
 */
public class ServiceIds {
    public final ArrayList<String> leaderboardIds = new ArrayList<String>();
    public final ArrayList<String> achievementIds = new ArrayList<String>();

    public ServiceIds(String path) {
        for (String line : Gdx.files.internal(path).readString("UTF-8").split("\n")) {
            // Trimming first drops a trailing carriage return and indentation. A blank line yields
            // one empty token and is skipped.
            String[] entry = line.trim().split("\\s+");
            // A line with other than two tokens, or with another first word, is ignored. Ids keep
            // file order, duplicates included.
            if (entry.length == 2 && entry[0].equals("leaderboard")) {
                this.leaderboardIds.add(entry[1]);
            } else if (entry.length == 2 && entry[0].equals("achievement")) {
                this.achievementIds.add(entry[1]);
            }
        }
    }
}
