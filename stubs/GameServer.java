/*
 * A stand-in for the game server, not the real one: a small JDK HTTP server on 127.0.0.1 that
 * answers the game's requests from its own state. Run: java stubs/GameServer.java PORT
 *
 * A request carries its query as HttpRequestQueue sends it: PHPsesionID=<base64 of the inverted
 * bytes of "spin6~LI~GUID~command~argument~">; the reply goes back the same way. settings.aspx
 * answers refresh-ok, the game page spin-ok, both with the fields of GameConfig.refreshMessage:
 * the bets, the balance (kept per login), the wait, the win, the event (the trail square landed
 * on, before a cocktail shaker or stoppa win moves on, or the contest place), nine symbols (reel
 * by reel, the payline in the middle), the trail and dart labels on the payline, the trail
 * position, darts lit, nudges, free spins, win spins, the contest place, the nine contest darts,
 * and whether a trail move waits. A spin for a bet that is not in the bet list, or over the
 * balance, gets an error reply.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class GameServer {

    static final int[] BETS = { 10, 20, 25, 50, 100, 200, 500, 1000 };
    /* payline multipliers of three of a symbol, 1 the jackpot symbol to 8 Cherries; two Cherries pay 2 */
    static final int[] THREE = { 0, 250, 50, 25, 15, 10, 8, 6, 4 };
    /* the drink trail squares 1 to 12: a multiplier, or 0 for the squares that do something else */
    static final int[] SQUARE = { 0, 0, 0, 2, 4, 0, 0, 10, 0, 25, 100, 0, 500 };
    static final int BLANK = 1, FREE_SPIN = 2, NUDGE = 5, SHAKER = 6, WIN_SPIN = 8, STOPPA = 11, JACKPOT = 12;
    static final int[] PLACES = { 1000, 100, 50 };

    static final Random random = new Random();
    static final Map<String, Player> players = new HashMap<>();

    static class Player {
        int balance = 1000, bet = BETS[0], win, event, trail, darts, nudges, freeSpins, winSpins, place, steps;
        int[] symbols = { 8, 4, 7, 2, 6, 5, 8, 3, 1 };
        int[] trailLabels = new int[3], dartLabels = new int[3], contest = new int[9];
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", GameServer::handle);
        server.start();
        System.out.println("game server stand-in on 127.0.0.1:" + args[0]);
    }

    static void handle(HttpExchange exchange) throws java.io.IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String encoded = query.substring(query.indexOf("PHPsesionID=") + 12).replace("=", "");
        String request = new String(invert(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
        String reply = answer(request.split("~", -1));
        System.out.println(request + " -> " + reply);
        byte[] body = ("PHPsesionID=" + Base64.getEncoder().withoutPadding().encodeToString(invert(reply.getBytes(StandardCharsets.UTF_8))) + "==")
                .getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] invert(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= 0xff;
        }
        return data;
    }

    static synchronized String answer(String[] request) {
        String login = request[1] + "~" + request[2];
        Player p = players.computeIfAbsent(login, k -> new Player());
        String command = request.length > 3 ? request[3] : "";
        String argument = request.length > 4 ? request[4] : "";
        p.win = 0;
        p.event = 0;
        p.place = 0;
        Arrays.fill(p.contest, 0);
        switch (command) {
            case "spin":
                if (Arrays.binarySearch(BETS, Integer.parseInt(argument)) < 0) {
                    return "error~not a bet of this game";
                }
                p.bet = Integer.parseInt(argument);
                if (p.bet > p.balance) {
                    return "error~bet exceeds balance";
                }
                p.balance -= p.bet;
                spin(p, false);
                break;
            case "free":
                if (p.winSpins > 0) {
                    p.winSpins--;
                    spin(p, true);
                } else if (p.freeSpins > 0) {
                    p.freeSpins--;
                    spin(p, false);
                }
                break;
            case "trail":
                moveOnTrail(p);
                break;
            case "nudge":
                if (p.nudges > 0) {
                    p.nudges--;
                    int reel = Integer.parseInt(argument);
                    p.symbols[reel * 3 + 2] = p.symbols[reel * 3 + 1];
                    p.symbols[reel * 3 + 1] = p.symbols[reel * 3];
                    p.symbols[reel * 3] = 1 + random.nextInt(8);
                    p.win = p.bet * payline(p.symbols);
                }
                break;
            case "contest":
                if (p.darts == 3) {
                    contest(p, Integer.parseInt(argument));
                }
                break;
            case "reset":
                p.balance = 1000;
                break;
            default:
                break;
        }
        p.balance += p.win;
        StringBuilder sb = new StringBuilder(command.equals("pubfruity") ? "refresh-ok~" : "spin-ok~");
        sb.append(BETS.length).append('~');
        for (int bet : BETS) {
            sb.append(bet).append('~');
        }
        sb.append(p.balance).append("~100000~").append(p.win).append('~').append(p.event).append('~');
        for (int s : p.symbols) {
            sb.append(s).append('~');
        }
        for (int l : p.trailLabels) {
            sb.append(l).append('~');
        }
        for (int l : p.dartLabels) {
            sb.append(l).append('~');
        }
        sb.append(p.trail).append('~').append(p.darts).append('~').append(p.nudges).append('~').append(p.freeSpins).append('~')
                .append(p.winSpins).append('~').append(p.place).append('~');
        for (int i = 0; i < 9; i++) {
            sb.append(i == 0 ? "" : ".").append(p.contest[i]);
        }
        return sb.append('~').append(p.steps > 0 ? 1 : 0).append('~').toString();
    }

    static int payline(int[] s) {
        if (s[1] == s[4] && s[4] == s[7]) {
            return THREE[s[1]];
        }
        return s[1] == 8 && s[4] == 8 ? 2 : 0;
    }

    /* random reels; a win spin turns until the payline pays */
    static void spin(Player p, boolean mustWin) {
        do {
            for (int i = 0; i < 9; i++) {
                p.symbols[i] = 1 + random.nextInt(8);
            }
        } while (mustWin && payline(p.symbols) == 0);
        p.win = p.bet * payline(p.symbols);
        p.steps = 0;
        int darts = 0;
        for (int r = 0; r < 3; r++) {
            int roll = random.nextInt(24);
            p.trailLabels[r] = roll < 3 ? roll + 1 : 0;
            p.dartLabels[r] = roll >= 3 && roll < 6 ? 1 : 0;
            p.steps += p.trailLabels[r];
            darts += p.dartLabels[r];
        }
        if (darts > 0) {
            p.darts = Math.min(3, p.darts + darts);
        } else if (random.nextInt(8) == 0) {
            p.darts = 0;
        }
        if (p.steps == 0) {
            p.trail = 0;
        }
    }

    static void moveOnTrail(Player p) {
        if (p.steps == 0) {
            return;
        }
        p.trail = Math.min(JACKPOT, p.trail + p.steps);
        p.steps = 0;
        p.event = p.trail;
        if (p.trail == SHAKER) {
            p.trail = otherSquare(1 + random.nextInt(JACKPOT));
        } else if (p.trail == STOPPA) {
            p.trail = otherSquare(Math.max(1, Math.min(JACKPOT, p.trail + (random.nextBoolean() ? 1 : -1) * (1 + random.nextInt(3)))));
        }
        p.win = p.bet * SQUARE[p.trail];
        if (p.trail == FREE_SPIN) {
            p.freeSpins++;
        } else if (p.trail == NUDGE) {
            p.nudges++;
        } else if (p.trail == WIN_SPIN) {
            p.winSpins++;
        } else if ((p.trail == BLANK && random.nextBoolean()) || p.trail == JACKPOT) {
            p.trail = 0;
        }
    }

    /* the cocktail shaker and the stoppa win move on to a square that gives something else */
    static int otherSquare(int square) {
        return square == SHAKER || square == STOPPA ? square - 1 : square;
    }

    /* three characters throw three darts each; the chosen one's place pays */
    static void contest(Player p, int chosen) {
        int[] totals = new int[3];
        for (int i = 0; i < 9; i++) {
            p.contest[i] = 5 * random.nextInt(13);
            totals[i / 3] += p.contest[i];
        }
        p.place = 1;
        for (int c = 0; c < 3; c++) {
            if (c != chosen - 1 && (totals[c] > totals[chosen - 1] || (totals[c] == totals[chosen - 1] && c < chosen - 1))) {
                p.place++;
            }
        }
        p.event = p.place;
        p.win = p.bet * PLACES[p.place - 1];
        p.darts = 0;
    }
}
