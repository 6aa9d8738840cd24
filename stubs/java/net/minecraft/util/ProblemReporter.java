// Stand-in for Minecraft's problem reporter: DISCARDING drops every report.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = message -> {
    };

    void report(String message);
}
