package com.taltalia.mobile.engine.modify.command;

public class EditCommand {
}
