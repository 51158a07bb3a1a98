package game.menu;

import engine.command.Command;

final class ResumeCommand implements Command {

  /**
   * Creates a resume command instance.
   */
  ResumeCommand() {
  }

  public final void execute() {
    SlotScreen.resume();
  }

}
