/*
 * Bundles one comment's body text with its author's name and avatar as three public, mutable
 * string fields.
 */
package com.velbeto.dribbblin.model;

public class Comment {
    public String body, playerName, playerAvatar;

    public Comment(String body, String playerName, String playerAvatar){
        this.body = body;
        this.playerName = playerName;
        this.playerAvatar = playerAvatar;
    }
}
