package com.jetbrains.ls.responses;

public abstract class AbstractResponse {
}
