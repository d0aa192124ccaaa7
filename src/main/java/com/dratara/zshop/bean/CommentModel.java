package com.dratara.zshop.bean;

/**
 * One comment of a goods detail reply. No screen reads its fields yet, so none are declared;
 * Gson skips the ones the server sends.
 */
public class CommentModel {
}
