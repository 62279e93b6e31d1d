package com.xuexiang.xupdate.entity;

/**
 * Stand-in for XUpdate's PromptEntity (stubs/: not served here): the prompt's look, default here.
 */
public class PromptEntity {
}
