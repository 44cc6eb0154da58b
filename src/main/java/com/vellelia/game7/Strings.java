/*
 * Keeps every piece of on-screen text in two parallel tables, one row per language, and hands
 * single entries out by number. init builds both 493-slot rows in one pass. Some slots get a
 * wording chosen from the value of Game2.platform at that moment. getText then reads one slot from
 * the row picked by GameSettings.graphicsLevel. The static array is the only shared state, so init
 * has to run before the first getText, and the platform value has to be set before init because
 * the choice is fixed when the tables are built. An index names the same message in both rows, so
 * a caller that stores a message number works in either language.
 */
package com.vellelia.game7;

/**
 * Static-only holder of the text tables. All state is in the single static field and both methods
 * are static, so every part of the program that calls getText sees the same tables. Declared
 * final, so it cannot be subclassed.
 */
public final class Strings {
	/**
	 * The outer index picks the language row, 0 or 1; the inner index is the message number. The
	 * field is null until init runs, so a getText call before that throws a NullPointerException.
	 * Only getText reads it, and nothing here hands out a whole row.
	 */
	private static String[][] texts;

	// Fills the text tables: row 0 holds the English texts, row 1 the Russian ones.
	public static void init() {
		// Replaces the whole table rather than patching the old one. A second call to init
		// therefore discards the earlier strings and re-evaluates every platform-dependent choice.
		// From this assignment until row 1 is allocated further down, texts[1] is null, so reading
		// the Russian row while init is still running would fail.
		texts = new String[2][];
		// Row 0 has 493 slots, so valid message numbers run from 0 to 492. A slot that no line
		// below assigns keeps Java's default null; in this row those are 161 through 198 and 213.
		// A new message needs this size and the size of row 1 raised together, and the same index
		// filled in both rows.
		texts[0] = new String[493];
		
		// Indexes 0 to 4 hold five short mission category names. Indexes 323 to 327 repeat them in
		// capitals, and 335 to 339 give a longer description of each, in the same order. Every
		// entry up to 413 is built with new String, which gives a distinct object rather than the
		// shared literal, so these texts must be compared with equals and never with ==.
		texts[0][0]  = new String("Assault");
		texts[0][1]  = new String("Protect");
		texts[0][2]  = new String("Support");
		texts[0][3]  = new String("Survival");
		texts[0][4]  = new String("Special");
		texts[0][5]  = new String("Identification...");
		texts[0][6]  = new String("CONFIRMED");
		// 7 to 10 are the bracketed banner forms of the alerts whose plain forms sit at 11 to 14,
		// index for index: 7 pairs with 11, 8 with 12, 9 with 13 and 10 with 14. Keeping the
		// pairing means adding any new alert to both groups, in both rows.
		texts[0][7]  = new String(">> INCOMING MISSILE <<");
		texts[0][8]  = new String(">>> SHIELD DEPLETED <<<");
		texts[0][9]  = new String(">>>> CRITICAL DAMAGE <<<<");
		texts[0][10]  = new String(">> TARGET DESTROYED <<");
		texts[0][11]  = new String("Incoming missile");
		texts[0][12]  = new String("Shield depleted");
		texts[0][13]  = new String("Critical Damage");
		texts[0][14]  = new String("Target destroyed");
		texts[0][15]  = new String("Activating");
		texts[0][16]  = new String("All systems ready");
		texts[0][17]  = new String(">> YOU HAVE BEEN DESTROYED <<");
		texts[0][18]  = new String("YOU HAVE LEFT THE COMBAT AREA. TURN AROUND");
		texts[0][19]  = new String("RETURN TO COMBAT AREA OR YOU WILL BE TERMINATED");
		// 20 ends with " : " and 21 begins with a space, so a number placed between them stays
		// spaced. For example, 20 followed by "12" and then 21 reads "TIME TO TERMINATION : 12
		// seconds". The Russian slots keep the same leading and trailing spaces, and a reworded
		// text has to keep them too.
		texts[0][20]  = new String("TIME TO TERMINATION : ");
		texts[0][21]  = new String(" seconds");
		texts[0][22]  = new String("TERMINATION INITIALIZED...");
		// 23 to 26 are subsystem labels that end in a colon, with the status word at 27 and the
		// combined banner at 28. The Russian row shortens 27 to an abbreviation, so its width
		// differs from the English word.
		texts[0][23]  = new String("ENGINE:");
		texts[0][24]  = new String("SENSORS:");
		texts[0][25]  = new String("SHIELD:");
		texts[0][26]  = new String("WEAPONS:");
		texts[0][27]  = new String("activated");
		texts[0][28]  = new String(">> ALL SYSTEMS READY <<");
		texts[0][29]  = new String(">> overheating <<");
		texts[0][30]  = new String(">> realoading <<");
		texts[0][31]  = new String("Incoming enemy...");
		texts[0][32]  = new String("Incoming intruder...");
		texts[0][33]  = new String("Alert! Enemy tank is in the area!");
		texts[0][34]  = new String("Intruder alert!");
		texts[0][35]  = new String("Prepare for attack!");
		texts[0][36]  = new String("Nice shot!");
		texts[0][37]  = new String("Perfect shot!");
		texts[0][38]  = new String("Bull's Eye!!!");
		texts[0][39]  = new String("DOUBLE KILL!");
		texts[0][40]  = new String("TRIPLE KILL!!!");
		texts[0][41]  = new String("Good work warrior!");
		texts[0][42]  = new String("Good work! Enemies attack is neutralised.");
		texts[0][43]  = new String("Friendly fire detected!!!");
		texts[0][44]  = new String("Friendly object is destroyed");
		texts[0][45]  = new String("Friendly object is under attack");
		texts[0][46]  = new String("Friendly object: Under attack. Requesting support");
		// 47 to 49 are three headings from one family, one for the start and two for the two
		// possible ends. The Russian row gives each a title-case phrase at the same index.
		texts[0][47]  = new String("Mission Briefing");
		texts[0][48]  = new String("Mission Complete");
		texts[0][49]  = new String("Mission Failed");
		// 50 to 57 and 355 are labels padded with runs of ". " so that they end at about the same
		// visual width. The padding is set per row: the Russian texts at these indexes use
		// different dot counts. A label with new wording therefore needs its dots counted again
		// rather than copied from the other row.
		texts[0][50]  = new String("Enemies on the level Destroyed/Total. . .");
		texts[0][51]  = new String("Enemies on the level Destroyed . . . . . . .");
		texts[0][52]  = new String("Friends on the level Saved/Total . . . . .");
		texts[0][53]  = new String("Shots/Hits . . . . . . . . . . . . . . . . . . . .");
		texts[0][54]  = new String("Shooting accuracy . . . . . . . . . . . . . . .");
		texts[0][55]  = new String("Shooting accuracy bonus . . . . . . . . . . .");
		texts[0][56]  = new String("Brave bonus . . . . . . . . . . . . . . . . . . .");
		texts[0][57]  = new String("Score for the level/Total . . . . . . . . . . .");
		texts[0][58]  = new String("Score : ");
		texts[0][59]  = new String("Level : ");
		texts[0][60]  = new String("Total Score : ");
		// Set once, from the value of Game2.platform at the moment init runs: 2 gives the click
		// wording and any other value gives the tap wording. A later change to Game2.platform does
		// not reach this slot until init is called again.
		if (Game2.platform != 2)
			texts[0][61]  = new String("(Tap to continue)");
		else
			texts[0][61]  = new String("(Click anywhere to continue)");
		// 62 to 75 are opening sentences, 78 to 84 insertion-point sentences, 85 to 97 goal
		// sentences and 115 to 121 closing sentences. Long ones carry explicit "\n" breaks because
		// the string itself decides where the lines wrap. The Russian row places its breaks on its
		// own terms, sometimes with a different line count: 63 is two lines here and one there,
		// and 72 is two lines here and three there.
		texts[0][62]  = new String("We have found an abundance of enemy units.");
		texts[0][63]  = new String("Scientists have detected an enemy signal at their newly constructed\n" +
						   "base of operations.");
		texts[0][64]  = new String("The military command has selected an enemy reconnaissance outpost\n" +
						   "as the target of their next attack. ");
		texts[0][65]  = new String("This mission is a direct frontal assault against an Enemy.");
		texts[0][66]  = new String("We have located a convoy carrying materials that the enemy is moving\n" +
						   "deep into its territory.");
		texts[0][67]  = new String("Our long range scans have discovered the energy signature of\n" +
						   "what I believe to be a squad of enemy units.");
		texts[0][68]  = new String("Our scouts discovered an enemy convoy.");
		texts[0][69]  = new String("An Enemy convoy was detected by our long range scanners.");
		texts[0][70]  = new String("There is a threat of attack on our base.");
		texts[0][71]  = new String("Our base is in need of protection.");
		texts[0][72]  = new String("Our long range scans have discovered the energy signature of\n" +
						   "what I believe a squad of enemy units is heading toward our base.");
		texts[0][73]  = new String("We have detected an enemy units near our base.");
		texts[0][74]  = new String("Our convoy carries important equipment to the base. It needs support.");
		texts[0][75]  = new String("Our military convoy heading to the destination area. We cannot lose it.");
		texts[0][76]  = new String("");
		texts[0][77]  = new String("");
		texts[0][78]  = new String("You will be dropped in a secure area just outside of the detection range.");
		texts[0][79]  = new String("You will be inserted at a location we believe to be relatively safe.");
		texts[0][80]  = new String("Your insertion point is outside of the base at the edge of the defensive\n" +
						   "perimeter.");
		texts[0][81]  = new String("Your insertion point is in inside of our base.");
		texts[0][82]  = new String("You will be dropped inside the facility’s perimeter and from there\n" +
						   "you should begin your patrol.");
		texts[0][83]  = new String("You will be inserted at the current location of the convoy.");
		texts[0][84]  = new String("Your insertion point is at the current location of the convoy.");
		texts[0][85]  = new String("To succeed in this mission you must destroy all buildings and eliminate\n" +
						   "all of the enemy units in the immediate area.");
		texts[0][86]  = new String("To succeed in this mission all enemy buildings and all enemy units must\n" +
						   "be destroyed.");
		texts[0][87]  = new String("For this mission to be successful you must destroy all enemy units.");
		texts[0][88]  = new String("You must eliminate all the enemies that you encounter.");
		texts[0][89]  = new String("All enemy convoy units must be destroyed.");
		texts[0][90]  = new String("You must destroy all enemy convoy units before any of them reach\n" +
						   "its destination.");
		texts[0][91]  = new String("You must actively search out the enemy units and destroy them before\n" +
						   "any unit damages our building.");
		texts[0][92]  = new String("All buildings at the base must be preserved during the enemy's assault.");
		texts[0][93]  = new String("All friendly buildings must be preserved.");
		texts[0][94]  = new String("None of our facilities should be destroyed");
		texts[0][95]  = new String("All Convoy Units must survive.");
		texts[0][96]  = new String("You must escort the convoy safely to the destination area.");
		texts[0][97]  = new String("You are needed to escort a convoy from the safe drop location to the\n" +
						   "destination area.");
		// From here to 114, entries hold %d placeholders in java.util.Formatter syntax, so they
		// are templates rather than finished text. Formatting 98 with 90 gives "You have 90
		// seconds to complete this mission.". Giving a template fewer arguments than it has
		// placeholders makes String.format throw MissingFormatArgumentException.
		texts[0][98]  = new String("You have %d seconds to complete this mission.");
		texts[0][99]  = new String("You have %d seconds to complete this mission.");
		// Two placeholders, filled in order: the first %d is the unit count and the second the
		// seconds, so 5 and 120 give "You must destroy 5 enemy units in 120 seconds.". The Russian
		// template at 100 keeps the same count-then-seconds order. That matters because one index
		// must work with whichever row getText returns, using the same arguments.
		texts[0][100] = new String("You must destroy %d enemy units in %d seconds.");
		texts[0][101] = new String("You must destroy %d marked enemy units in %d seconds.");
		// 102 and 103 also take a count and then seconds. 104 to 107 take seconds only, and 108 to
		// 112 take a single count. 110, 113 and 114 have no placeholder, so formatting them with
		// arguments leaves the text unchanged.
		texts[0][102] = new String("We can not lose more than %d of our objects in %d seconds.");
		texts[0][103] = new String("We can not lose more than %d of our marked objects in %d seconds.");
		texts[0][104] = new String("All of our objects must stay alive for %d seconds.");
		texts[0][105] = new String("All marked objects must stay alive for %d seconds.");
		// Only one %d, even though the text spans two lines: the "\n" sits before "in %d
		// seconds.", so 60 gives a second line "in 60 seconds.". 107 has the same shape.
		texts[0][106] = new String("You must destroy all enemy objects marked with green marker\n" +
								   "in %d seconds.");
		texts[0][107] = new String("You must save all friendly objects marked with green marker\n" +
								   "in %d seconds.");
		texts[0][108] = new String("You must destroy %d enemy units.");
		texts[0][109] = new String("You must destroy %d marked 'green' enemy units.");
		texts[0][110] = new String("You must destroy all marked 'green' enemy units.");
		texts[0][111] = new String("We cannot lose more than %d of our objects.");
		texts[0][112] = new String("We cannot lose more than %d of our marked objects.");
		texts[0][113] = new String("All of our objects must stay alive");
		texts[0][114] = new String("All of the marked objects must stay alive.");
		texts[0][115] = new String("Proceed quickly to the target area and begin destruction of the\n" +
						   "enemy facilities.");
		texts[0][116] = new String("You must move quickly to intercept the enemies before they destroy\n" +
						   "our buildings.");
		texts[0][117] = new String("Move quickly to engage and destroy the enemy forces.");
		texts[0][118] = new String("Along the way feel free to eliminate any unit that stands in your path.");
		texts[0][119] = new String("The High Command has complete faith in your skills.");
		texts[0][120] = new String("We believe a skilled warrior like you can do this job without problems.");
		texts[0][121] = new String("Good luck!");
		// Same platform rule as slot 61: value 2 gives the short click prompt, and any other value
		// gives the two-line touch prompt. The choice holds for as long as the tables live.
		if (Game2.platform != 2)
			texts[0][122] = new String("Put your device in a comfortable position and\n" +
									   "touch the screen to continue.");
		else
			texts[0][122] = new String("(Click anywhere to continue)");
		
		// 123 to 160 are settings-screen labels and their option words. The same words recur at
		// different indexes in a different order: 143 and 144 read On then Off, while 158 and 159
		// read Off then On. So each list has to use its own index rather than a word found
		// somewhere else.
		texts[0][123] = new String("General");
		texts[0][124] = new String("Graphics");
		texts[0][125] = new String("Language:");
		texts[0][126] = new String("Controller Side:");
		texts[0][127] = new String("Control Type:");
		texts[0][128] = new String("Control Sensitivity:");
		texts[0][129] = new String("X-Axis:");
		texts[0][130] = new String("Y-Axis:");
		texts[0][131] = new String("Sound:");
		texts[0][132] = new String("Voice messages:");
		// 133 and 134 name the two languages. The Russian row keeps "English" spelled in English
		// and writes its own name in Cyrillic, so the English name reads the same in both rows.
		texts[0][133] = new String("English");
		texts[0][134] = new String("Russian");
		texts[0][135] = new String("Right-Handed Style");
		texts[0][136] = new String("Left-Handed Style");
		// Both option names switch together. With platform value 2 the pair reads Mouse, Keyboard;
		// otherwise it reads Swipe, Pad. 139 and 140 do not depend on the platform, so this option
		// list has the same length and order on every platform.
		if (Game2.platform != 2)
		{
			texts[0][137] = new String("Swipe");
			texts[0][138] = new String("Pad");
		} 
		else
		{
			texts[0][137] = new String("Mouse");
			texts[0][138] = new String("Keyboard");
		}
		texts[0][139] = new String("Magnetic Sensor");
		texts[0][140] = new String("Accelerometer");
		texts[0][141] = new String("Normal");
		texts[0][142] = new String("Reverse");
		texts[0][143] = new String("On");
		texts[0][144] = new String("Off");
		texts[0][145] = new String("Only Important");
		
		texts[0][146] = new String("Graphics Quality:");
		texts[0][147] = new String("Texture Quality:");
		texts[0][148] = new String("Shadow:");
		texts[0][149] = new String("Shadow Quality:");
		texts[0][150] = new String("Terrain Quality:");
		texts[0][151] = new String("Particles Quantity:");
		texts[0][152] = new String("Grass Density:");
		texts[0][153] = new String("Grass Visible Range:");
		
		// 154 to 157 are quality levels, ordered from lowest to the custom entry. Each row's words
		// sit at the same indexes, so a stored level number maps to the same meaning in either
		// language.
		texts[0][154] = new String("Low");
		texts[0][155] = new String("Medium");
		texts[0][156] = new String("High");
		texts[0][157] = new String("Custom");
		
		texts[0][158] = new String("Off");
		texts[0][159] = new String("On");
		texts[0][160] = new String("On");
		
		// After 160 the numbering jumps to 199. Slots 161 to 198 are assigned in neither row and
		// stay null, so getText returns null for them, and calling any String method on that
		// result throws a NullPointerException.
		texts[0][199] = new String("You can always change these and other parameters in the \"Settings\" menu");
		// Platform value 2 gets three-line mouse and keyboard instructions here and at 201; other
		// values get two-line touch instructions. 202 has no branch, so it holds the tilt
		// instruction on every platform. The Russian row uses three and four lines for the same
		// touch slots.
		if (Game2.platform != 2)
		{
			texts[0][200] = new String("swipe anywhere on the screen\n" +
									   "to move your tank");
			texts[0][201] = new String("swipe or touch the screen\n" +
									   "to move your tank");
		} 
		else
		{
			texts[0][200] = new String("Move mouse to move your Tank\n" +
									   "Left click - primary weapon\n" +
									   "Right click - secondary weapons");
			texts[0][201] = new String("Movement - W,S,A,D or Arrows keys\n" +
									   "Space - primary weapons\n" +
									   "Shift - secondary weapons");
		}
		texts[0][202] = new String("tilt your device to move\n" +
	             			   	   "your tank");
		texts[0][203] = new String("Next");
		texts[0][204] = new String("This is a compass and radar screen in one.\n" +
	             			   	   "Use it to detect all units around you.");
		texts[0][205] = new String("Enemy units are RED.");
		texts[0][206] = new String("Friendly objects are BLUE.");
		texts[0][207] = new String("The enemy unit that just fired a shot is YELLOW.");
		// The leading spaces on the first four lines are part of the text: eight per line here and
		// ten in the Russian slot 208. Trimming them changes where each line starts. The string
		// also ends with "\n", which adds an empty last line.
		texts[0][208] = new String("        - tank unit marker\n" +
								   "        - turret unit marker\n" +
								   "        - convoy unit marker\n" +
								   "        - building unit marker\n\n" +
								   "Size of the unit marker shows you the distance to this unit:\n" +
								   "The bigger the marker - the closer the unit.\n");
		texts[0][209] = new String("As you can see the compass has colored regions.");
		texts[0][210] = new String("BLUE REGION is the sector in front of you.\n" +
				                   "All units within the blue region are in a front of you.");
		// Each of 210 to 212 starts with the region's colour name in capitals and then one or two
		// explanatory lines. 212 spans three lines here and two in the Russian row, so the two
		// rows need different heights for the same slot.
		texts[0][211] = new String("GREEN REGIONs are sectors to your left and to your right.\n" +
				                   "All units within the green region are by your side (to the left or to the right).");
		texts[0][212] = new String("RED REGION is the sector behind you.\n" +
				                   "All units within the red region are behind you\n" +
				                   "(back to the left or back to the right).");
		// 215 is assigned before 214, and slot 213 is assigned in neither row, so it stays null.
		// Assignment order does not matter here because each slot is written once and nothing
		// reads the table while init runs.
		texts[0][215] = new String("This is the HUD Auto Targeting Area.\n" +
				                   "The weapon will auto target the closest enemy unit in this area.\n" +
 				                   "The size of the area depends on your tank model.");
		texts[0][214] = new String("HELP");
		texts[0][216] = new String("Your current armor health status");
		texts[0][217] = new String("Your current energy shield health status\n" +
				                   "Energy shield is auto rechargeable\n" +
				                   "Recharge speed depends on\n" +
        		  			   	   "the tank model and armor status");
		// 218 and 219 describe the two weapons' ammo counters with opposite properties: the first
		// recharges without limit, the second does neither. Keep them in this order if the texts
		// are reworded.
		texts[0][218] = new String("Weapon #1 ammo counter\n" +
				                   "This ammo is auto rechargeable\n" +
				                   "and unlimited");
		texts[0][219] = new String("Weapon #2 ammo counter\n" +
				                   "This ammo is NOT rechargeable.\n" +
				                   "and limited");
		texts[0][220] = new String("Weapon #1 heating bar");
		texts[0][221] = new String("Continue");
		texts[0][222] = new String("Back");
		texts[0][223] = new String("Exit");
		texts[0][224] = new String("Settings");
		texts[0][225] = new String("Pause");
		texts[0][226] = new String("TANKS");
		texts[0][227] = new String("UPGRADE");
		texts[0][228] = new String("MORE GAMES");
		texts[0][229] = new String("MISSIONS");
		// The [#FFFF80] ... [] pairs are colour markup tags inside the text: the hex code opens a
		// colour and the empty brackets close it. They look right only when drawn by text code
		// that reads such tags; otherwise the brackets show literally. The same tags appear at
		// 413, 450 to 453, 461, 462 and 486, and the Russian texts keep them.
		texts[0][230] = new String("Tap [#FFFF80]'TANKS'[] button and then buy your first Tank");
		texts[0][231] = new String("Earn Gold\n" +
								   "For Watch");
		texts[0][232] = new String("PLAYER'S STATISTICS");
		texts[0][233] = new String("TANK STATISTICS");
		texts[0][234] = new String("Destroyed Enemy Tanks");
		texts[0][235] = new String("Destroyed Enemy Turrets");
		texts[0][236] = new String("Destroyed Enemy Convoy's Units");
		texts[0][237] = new String("Destroyed Enemy Buildings");
		// The "%" here is not a placeholder. Passing this text through String.format would make
		// "%)" throw UnknownFormatConversionException, so it can only be used as plain text. 417
		// and 486 carry a literal percent sign as well. The leading space here and in 241 is part
		// of the text.
		texts[0][238] = new String(" Missions (total/successful/%)");
		texts[0][239] = new String("Primary Weapon");
		texts[0][240] = new String("Secondary Weapon");
		texts[0][241] = new String(" Shots / Hits / Accuracy");
		// 242 and 243 are the two messages for the energy limits, full and empty. 244 to 247 are
		// single-word button captions, with the Russian row giving the same meaning at each index.
		texts[0][242] = new String("You already have FULL Energy");
		texts[0][243] = new String("You have no energy to Launch");
		texts[0][244] = new String("WAIT");
		texts[0][245] = new String("WATCH");
		texts[0][246] = new String("BUY");
		texts[0][247] = new String("Ok");
		// %02d pads to two digits with zeros, so formatting with 4 and 7 gives "You will recoup\n1
		// energy in 04:07". Values of 100 or more are not cut to two digits, so 125 prints as 125.
		// Both rows take the two numbers in the same order.
		texts[0][248] = new String("You will recoup\n" +
								   "1 energy in %02d:%02d");
		texts[0][249] = new String("Watch a video\n" +
				                   "to earn 1 energy");
		texts[0][250] = new String("Buy 1 energy\n" +
				                   "for 1 Gold brick");
		texts[0][251] = new String("Sorry, Right now we have no Video for You.\n" +
				                   "Please, try again latter.");
		texts[0][252] = new String("Waiting for Watching...");
		texts[0][253] = new String("Thank You for Watching!\n" +
                                   "You received 1 energy reward");
		texts[0][254] = new String("Thank You for Watching!\n" +
								   "You received 1 Gold reward");
		// 255 to 257 name the two currencies and the premium item in capitals. 258 and 259 are the
		// matching shortage messages, the first for the 255 currency and the second for the 256
		// one.
		texts[0][255] = new String("GOLD");
		texts[0][256] = new String("BUCKS");
		texts[0][257] = new String("PREMIUM");
		texts[0][258] = new String("You have no enough Gold\n" +
								   "to complete this deal");
		texts[0][259] = new String("You have no enough Money\n" +
								   "to complete this deal");
		texts[0][260] = new String("Update Required");
		texts[0][261] = new String("Please, download the latest version\n" +
								   "of the game");
		
		texts[0][262] = new String("We have released a New Game");
		texts[0][263] = new String("Here's Another Our Game");
		texts[0][264] = new String("MAYBE LATER");
		texts[0][265] = new String("TRY IT");
		texts[0][266] = new String("LEVEL UP");
		texts[0][267] = new String("FULL");
		texts[0][268] = new String("Are you sure you\n" +
								 "want to close the game?");
		texts[0][269] = new String("No");
		texts[0][270] = new String("Yes");
		texts[0][271] = new String("Do You like this game?");
		texts[0][272] = new String("Like It");
		texts[0][273] = new String("Don't Like");
		
		// Three-way choice on Game2.platform: 0 and 1 each get a rating request naming their own
		// store, and every other value, 2 included, gets the third text. The Russian slot 274 uses
		// the same three branches.
		if (Game2.platform == 0)
			texts[0][274] = new String("If you like the game, please take a moment\n" +
							           "to rate it in Google Play.\n" +
						               "\n" +
						               "Your '5 Stars' will really help me.\n" +
						               "Thank You!");
		else if (Game2.platform == 1)
			texts[0][274] = new String("If you like the game, please take a moment\n" +
							           "to rate it in AppStore.\n" +
						               "\n" +
						               "Your '5 Stars' will really help me.\n" +
						               "Thank You!");
		else
			texts[0][274] = new String("If you like the game, please take a moment\n" +
					                   "to rate it in Facebook.\n" +
					                   "\n" +
					                   "It will really help me. Thank You!");
		texts[0][275] = new String("Maybe Later");
		texts[0][276] = new String("Rate It");
		// %s takes a tank name, and the quotes around it are literal, so "Alpha" gives "Tank
		// 'Alpha' now available\nto buy in the Store.". 279 takes one name the same way.
		texts[0][277] = new String("Tank '%s' now available\n" +
								   "to buy in the Store.");
		texts[0][278] = new String("Congratulation!!!");
		texts[0][279] = new String("You just bought a new tank '%s'\n" +
								   "Share it this your friends?");
		texts[0][280] = new String("Share It");
		texts[0][281] = new String("You just bought your first Tank.\n" +
								   "Now you are ready to go into 'MISSIONS'\n" +
								   "and to 'LAUNCH' your first battle.");
		texts[0][282] = new String("Later");
		texts[0][283] = new String("Congratulation!\n" +
								   "Purchase Complete with a Success!");
		texts[0][284] = new String("Purchase Failed");
		// 285 to 292 make up the daily reward panel. 288 to 292 label successive days, ending with
		// an open-ended "5+" step.
		texts[0][285] = new String("DAILY PLAY REWARDS");
		texts[0][286] = new String("Play The Game Every Day And Get A Rewards!");
		texts[0][287] = new String("Claim");
		texts[0][288] = new String("First Run");
		texts[0][289] = new String("2 Days");
		texts[0][290] = new String("3 Days");
		texts[0][291] = new String("4 Days");
		texts[0][292] = new String("5+ Days");
		texts[0][293] = new String("SELECT");
		texts[0][294] = new String("BUY IT");
		texts[0][295] = new String("This is Your current tank");
		// Each takes one %d, so 7 gives "Required Level : 7". 296 and 297 line up as a pair, so
		// the Russian texts keep the colon and spacing before the number.
		texts[0][296] = new String("Required Level : %d");
		texts[0][297] = new String("Current Level : %d");
		texts[0][298] = new String("*DPS - damage per second, fire power");
		// 299 to 303 are stat labels ending in " :". The Russian 300 adds an abbreviation in
		// brackets, which 311 and 312 reuse.
		texts[0][299] = new String("Speed :");
		texts[0][300] = new String("Shield :");
		texts[0][301] = new String("Armor :");
		texts[0][302] = new String("Potencial DPS #1 :");
		texts[0][303] = new String("Potencial DPS #2 :");
		texts[0][304] = new String("GENERAL");
		texts[0][305] = new String("WEAPON #1");
		texts[0][306] = new String("WEAPON #2");
		texts[0][307] = new String("SKINS");
		texts[0][308] = new String("UPGRADE");
		texts[0][309] = new String("Select params to Upgrade");
		// Labels 310 to 320 end with a space, except 318, so a value appended directly reads like
		// "Damage 12". The Russian row keeps the same trailing spaces, and its 318 also ends
		// without one.
		texts[0][310] = new String("Speed ");
		texts[0][311] = new String("Shield ");
		texts[0][312] = new String("Shield recharge ");
		texts[0][313] = new String("Aiming speed ");
		texts[0][314] = new String("Damage ");
		texts[0][315] = new String("Fire rate ");
		texts[0][316] = new String("Cooling ");
		texts[0][317] = new String("Homing quality ");
		texts[0][318] = new String("Reload rate");
		texts[0][319] = new String("Capacity ");
		texts[0][320] = new String("Potencial DPS ");
		texts[0][321] = new String("Skins :");
		texts[0][322] = new String("Colors :");
		texts[0][323] = new String("ASSAULT");
		texts[0][324] = new String("PROTECT");
		texts[0][325] = new String("SUPPORT");
		texts[0][326] = new String("SURVIVAL");
		texts[0][327] = new String("SPECIAL MISSION");
		texts[0][328] = new String("Reward:");
		texts[0][329] = new String("LAUNCH");
		// %s comes before %d in both rows, so one argument list fits either. A name "X" and 3 give
		// "All 'X' missions in Stage 3 completed.". The Russian version spreads the same text over
		// three lines instead of two.
		texts[0][330] = new String("All '%s' missions in Stage %d completed.\n" +
								   "Complete other types to go to the next Stage.");
		texts[0][331] = new String("Not ready. Check it later.");
		texts[0][332] = new String("STAGE ");
		// Three zero-padded fields: 1, 5 and 9 give "Will be available after\n01:05:09". 334 takes
		// the same three numbers in the same order, and so do both Russian templates.
		texts[0][333] = new String("Will be available after\n" +
								   "%02d:%02d:%02d");
		texts[0][334] = new String("Available. Time left\n" +
								   "%02d:%02d:%02d");
		texts[0][335] = new String("This is assault missions\n" +
				                   "against an enemy");
		texts[0][336] = new String("Protect our objects from\n" +
								   "enemy attacks");
		texts[0][337] = new String("Support friendly forces\n" +
				                   "in their missions");
		texts[0][338] = new String("You have a limited time\n" +
				                   "to complete this missions");
		texts[0][339] = new String("Rare but highly rewarded special missions.\n" +
								   "The new (improved) tank will be given\n" +
				                   "for the duration of the mission.");
		// 340 and 341 end with a space so that a following word stays separate. 342 and 343 have
		// no space before "#" in either row.
		texts[0][340] = new String("Suggested ");
		texts[0][341] = new String("Required ");
		texts[0][342] = new String("Weapon#1");
		texts[0][343] = new String("Weapon#2");
		texts[0][344] = new String("Skin : ");
		// 345 to 348 are skin names. The Russian 348 joins two words with a comma where the
		// English uses a space.
		texts[0][345] = new String("Winter");
		texts[0][346] = new String("Desert");
		texts[0][347] = new String("Dark");
		texts[0][348] = new String("Desert White");
		texts[0][349] = new String("Tank : ");
		texts[0][350] = new String("BACK");
		texts[0][351] = new String("Tank Upgrade Required");
		texts[0][352] = new String("To Launch a Mission, Your Tank\n" +
				                   "must meet or exceed the required params.\n" +
				                   "\n" +
				                   "We can't risk losing You.");
		texts[0][353] = new String("Tank Upgrade Suggested");
		texts[0][354] = new String("Upgrade Your Tank to suggested level.\n" +
				                   "It will help you in your mission.");
		// Unlike 50 to 57, this label is padded to match that group in the same row. The Russian
		// slot 355 uses its own dot count.
		texts[0][355] = new String("Objective . . . . . . . . . . . . . . . . . . . . .");
		texts[0][356] = new String("ACHIEVEMENTS");
		texts[0][357] = new String("In Progress...");
		texts[0][358] = new String("CLAIMED");
		// From 359 to 406, titles and their conditions alternate: each odd index holds a title and
		// the even index after it holds the condition, for example 361 "Rookie Gunner" with 362.
		// The thresholds are written into the text, not filled in through placeholders.
		texts[0][359] = new String("First Blood");
		texts[0][360] = new String("Destroy first enemy tank");
		texts[0][361] = new String("Rookie Gunner");
		texts[0][362] = new String("Destroy 10 Light Enemy Tanks");
		texts[0][363] = new String("Veteran Gunner");
		texts[0][364] = new String("Destroy 20 Medium Enemy Tanks");
		texts[0][365] = new String("Elite Gunner");
		texts[0][366] = new String("Destroy 30 Heavy Enemy Tanks");
		texts[0][367] = new String("Beginner");
		texts[0][368] = new String("Destroy 50 Enemy Units");
		texts[0][369] = new String("Destroyer");
		texts[0][370] = new String("Destroy 200 Enemy Units");
		texts[0][371] = new String("Annihilator");
		texts[0][372] = new String("Destroy 500 Enemy Units");
		texts[0][373] = new String("Death Angel");
		texts[0][374] = new String("Destroy 1000 Enemy Units");
		texts[0][375] = new String("Budding");
		texts[0][376] = new String("Destroy 60 enemy tanks");
		texts[0][377] = new String("Hot");
		texts[0][378] = new String("Destroy 120 enemy tanks");
		texts[0][379] = new String("Warrior");
		texts[0][380] = new String("Destroy 300 enemy tanks");
		texts[0][381] = new String("Master");
		texts[0][382] = new String("Destroy 600 enemy tanks");
		texts[0][383] = new String("Invincible");
		texts[0][384] = new String("Destroy 1500 enemy tanks");
		texts[0][385] = new String("Ambush Master");
		texts[0][386] = new String("Destroy 50 enemy convoys");
		texts[0][387] = new String("Ambush Veteran");
		texts[0][388] = new String("Destroy 150 enemy convoys");
		texts[0][389] = new String("Ambush Elite");
		texts[0][390] = new String("Destroy 500 enemy convoys");
		texts[0][391] = new String("Novice");
		texts[0][392] = new String("Complete 25 Support Missions");
		texts[0][393] = new String("Patrol");
		texts[0][394] = new String("Complete 50 Support Missions");
		texts[0][395] = new String("Veteran");
		texts[0][396] = new String("Complete 100 Support Missions");
		texts[0][397] = new String("Elite");
		texts[0][398] = new String("Complete 250 Support Missions");
		texts[0][399] = new String("Budding Spec.");
		texts[0][400] = new String("Complete 5 Special Missions");
		texts[0][401] = new String("Master of Special Ops");
		texts[0][402] = new String("Complete 15 Special Missions");
		texts[0][403] = new String("Veteran of Special Ops");
		texts[0][404] = new String("Complete 25 Special Missions");
		texts[0][405] = new String("Elite of Special Ops");
		texts[0][406] = new String("Complete 50 Special Missions");
		// Credits text. In this row it is one fixed string, while the Russian slot 407 picks
		// between two versions by platform value, 0 against any other.
		texts[0][407] = new String("Design and programming by : Ivan \"Falcon\" Morozov.\n" +
				                   "Powered by: libGDX\n" +
				                   "Northwind Games is a small one man company\n" +
				                   "founded and run by Ivan \"Falcon\" Morozov.\n" +
				                   "\n" +
				                   "I don't have a huge advertising and development budget,\n" +
				                   "but nevertheless my games are fun and addictive.\n" +
				                   "So if you like it, don't hesitate to support me,\n" +
				                   "please take a moment to '5 Stars' rate\n" +
				                   "and share it with a friends.\n" +
				                   "Thanks!");
		texts[0][408] = new String("Notify me as it will be available");
		// %d comes before %s, so 3 and "Gold" give "Thanks for coming back!\nYour Reward is 3
		// Gold". Both rows keep this order.
		texts[0][409] = new String("Thanks for coming back!\n" +
								   "Your Reward is %d %s");
		texts[0][410] = new String("Music:");
		texts[0][411] = new String("Price:");
		
		texts[0][412] = new String("Welcome to your Tank Combat game!\n" +
				                   "Let's go through a few steps to your first mission");
		texts[0][413] = new String("This is your [#FFFF80]current balance[] of the in-game currency. Bucks and Gold.\n" +
				                   "You will earn it by completing your missions and\n" +
				                   "you will spend it [#FFFF80]to buy[] your Tanks and Upgrades.");
		// From here on, entries are plain literals instead of new String. Equal literals are one
		// interned object, while the earlier entries are each distinct objects. So == between an
		// early entry and a late one is false even when the text matches, and only equals gives a
		// dependable result.
		texts[0][414] = "Upgrade";
		texts[0][415] = "+2 Extra slots\n" +
						"for Energy";
		texts[0][416] = "More Rewards";
		texts[0][417] = "+50% more rewards\n" +
				        "for missions";
		texts[0][418] = "Infinite";
		texts[0][419] = "Always Full Energy";
		texts[0][420] = "PURCHASED";
		texts[0][421] = "RESTORE";
		texts[0][422] = "+NO ADS";
		// 423 to 425 are tutorial hints. 428 to 433 label the daily ranking table: title, rank
		// column, player column and count column.
		texts[0][423] = "Tap this button to change your current camera";
		texts[0][424] = "Tap or swipe the buttons at bottom to view";
		texts[0][425] = "This is your current tank and its parameters to upgrade";
		texts[0][426] = "";
		texts[0][427] = "Your daily rank";
		texts[0][428] = "Rank";
		texts[0][429] = "Top10 Daily Destroyer";
		texts[0][430] = "Rank in the Top3 at the end of the day and get Reward!";
		texts[0][431] = "Rank#";
		texts[0][432] = "Player";
		texts[0][433] = "Tank destroyed";
		texts[0][434] = "Rename";
		texts[0][435] = "Enter Your Name";
		texts[0][436] = "Top10 Daily Destroyer Reward!";
		// Three arguments, in order: place, amount, currency name. 2, 50 and "Gold" give
		// "Congratulation!\nYour reward for #2 in Daily Top10 is\n50 Gold". The Russian template
		// at 437 uses the same order.
		texts[0][437] = "Congratulation!\n" +
						"Your reward for #%d in Daily Top10 is\n" +
						"%d %s";
		// Two-way choice: platform value 0 gets the first text, and every other value, 1 and 2
		// alike, gets the second, which names a different sign-in service.
		if (Game2.platform == 0)
			texts[0][438] = "To save your in-game progress into the Cloud\n" +
							"and share it with your other devices\n" +
							"You must be signed in to Google Play Games";
		else
			texts[0][438] = "To save your in-game progress into the Cloud\n" +
					        "and share it with your other devices\n" +
					        "You must be signed in to GameCenter";
		texts[0][439] = "Sign-in Now";
		// 440 to 445 are headings for the same panel, with 445 the plainest. In the Russian row,
		// 441 and 444 share identical text.
		texts[0][440] = "One-time SPECIAL OFFER";
		texts[0][441] = "One-day SPECIAL OFFER";
		texts[0][442] = "Holiday SPECIAL OFFER";
		texts[0][443] = "Weekend SPECIAL OFFER";
		texts[0][444] = "Today's SPECIAL OFFER";
		texts[0][445] = "SPECIAL OFFER";
		texts[0][446] = "The game uses a smart, adaptive AI.\n"+
				        "First missions are simple, just to test the ability of new players\n"+
				        "and give them basic skills to play the game.";
		texts[0][447] = "The weapon is aimed to target.\n"+
				        "Shoot!";
		texts[0][448] = "Cannon in the process of targeting.\n"+
				        "Wait.";
		texts[0][449] = "Profile Select";
		
		// In this group only 450, 452, 453, 455 and 458 depend on the platform, choosing a service
		// name by value 0 against any other. 451, 454, 456 and 457 are set after the branch and
		// read the same on every platform. The slots are not written in numeric order.
		if (Game2.platform == 0)
		{
			texts[0][450] = "You  [#FFF0F0]did NOT[] logged in the  [#FFFF80]Google Play Games(GPG)[] but\n" +
				            "you have  [#FFFF80]GPG[] game profile with progress and achievements.";
			texts[0][452] = "You are  [#00DC00]logged[] in the  [#FFFF80]Google Play Games(GPG)[] but\n" +
				            "you have Local not signed in game profile\n" +
				            "with progress and achievements.";
			texts[0][453] = "Please choose that you want:\n\n" +
				            "[#FF8080](* creating a new GPG game profile means\n" +
				            "starting the game from the beginning!!!\n" +
					        "Or loading saved game from the Cloud)[]";
			// Ends with ": " so that a profile name appended after it stays spaced. The starred
			// texts at 457 and 458 point to the footnote in 451 and 453.
			texts[0][455] = "Use GPG game profile : ";
			texts[0][458] = "Create new GPG game profile*";
		}
		else
		{
			texts[0][450] = "You  [#FFF0F0]did NOT[] logged in the  [#FFFF80]GameCenter(GC)[] but\n" +
                             "you have  [#FFFF80]GC[] game profile with progress and achievements.";
			texts[0][452] = "You are  [#00DC00]logged[] in the  [#FFFF80]GameCenter(GC)[] but\n" +
                             "you have Local not signed in game profile\n" +
                             "with progress and achievements.";
			texts[0][453] = "Please choose that you want:\n\n" +
                             "[#FF8080](* creating a new GC game profile means\n" +
                             "starting the game from the beginning!!!\n" +
                             "Or loading saved game from the Cloud)[]";
			texts[0][455] = "Use GC game profile : ";
			texts[0][458] = "Create new GC game profile*";
		}
		
		texts[0][454] = "Please select the profile you want to use now for the game:";
		// Set outside the platform branch, so the local-profile choice text is the same on every
		// platform. Like 453, it ends with a coloured footnote tied to the starred create option.
		texts[0][451] = "Please choose that you want:\n\n" +
                         "[#FF8080](* creating a new local game profile means\n" +
                         "starting the game from the beginning!!!)[]";
		texts[0][454] = "Please select the profile you want to use now for the game:";
		texts[0][456] = "Use Local not signed in profile";
		texts[0][457] = "Create new local game profile*";
		texts[0][459] = "Problem with Internet Connection";
		texts[0][460] = "Just for Your Info";
		texts[0][461] = "[#FFFFFF]This is NOT a mandatory requirement!!![]\n" +
				        "You freely can skip this step\n" +
				        "and play the game without Cloud backup functionality.";
		texts[0][462] = "This is  [#FFFF00]NOT[]  [#FFFFFF]\"pay to win\"[] game.\n" +
				        "Don't try to hack it.\n"+
			            "Just play and have a fun!";
		texts[0][463] = "Now your Tank is ready for the selected Mission.\n" +
				        "Do you want to launch it right now?";
		// 464 to 484 cover controller mapping. 465 to 470 name the mappable actions. 472 to 475
		// end with ": " for an appended input name, and 476 is shown when nothing is bound.
		texts[0][464] = "Controller";
		texts[0][465] = "Move forward";
		texts[0][466] = "Move backward";
		texts[0][467] = "Turn left";
		texts[0][468] = "Turn right";
		texts[0][469] = "Shot from the Weapon #1";
		texts[0][470] = "Shot from the Weapon #2";
		texts[0][471] = "Remap All";
		texts[0][472] = "Axis: ";
		texts[0][473] = "Button: ";
		texts[0][474] = "D-Pad: ";
		texts[0][475] = "Slider: ";
		texts[0][476] = "not mapped!";
		texts[0][477] = "Mapping Your Game Controller";
		texts[0][478] = "Press a button to use for this action:";
		texts[0][479] = "Move a joystick to use for this action:";
		texts[0][480] = "SKIP";
		texts[0][481] = "Game Controller Detected";
		texts[0][482] = "is connected but have no binding for the game.\n" +
				        "Do you want bind it right now\n" +
				        "and control Your Tank by this Controller?";
		texts[0][483] = "YES";
		texts[0][484] = "You can always change this in the game Settings->Controller";
		
		texts[0][485] = "Do you know...";
		texts[0][486] = "Do you know you can buy PREMIUM and so [#00FF00] increase your reward[]\n" +
		        "for completing the next missions by an additional 50% ?\n" +
		        "\n" +
		        "Is it interesting for you?";
		texts[0][487] = "Privacy Policy";
		
		// 488 to 492 are alternative completion lines. 492 is the last slot, matching the row size
		// of 493.
		texts[0][488] = "Well done Commander! Mission complete.";
		texts[0][489] = "Mission complete. Nice work!";
		texts[0][490] = "Excellent! Mission complete.";
		texts[0][491] = "Mission complete. Good job!";
		texts[0][492] = "Mission complete.";
		
		
		
		// Row 1 gets the same size so that every index valid for row 0 is valid here too. getText
		// does not check which row it reads, so rows of unequal size would make some indexes fail
		// in only one language. Its gaps match row 0: 161 to 198 and 213 stay null.
		texts[1] = new String[493];
		
		// The Cyrillic literals are Unicode in the source, so the file has to be compiled with the
		// encoding it is saved in. A mismatch turns these texts into garbled characters while the
		// English row stays readable.
		texts[1][0] = new String("Атака");
		texts[1][1] = new String("Оборона");
		texts[1][2] = new String("Помощь");
		texts[1][3] = new String("Выживание");
		texts[1][4] = new String("Специальные");
		texts[1][5] = new String("Идентификация...");
		texts[1][6] = new String("ПОДТВЕРЖДЕНО");
		texts[1][7] = new String(">> ПРИБЛИЖАЕТСЯ РАКЕТА <<");
		texts[1][8] = new String(">>> ЭНЕРГОЩИТ ИСТОЩЕН <<<");
		texts[1][9] = new String(">>>> КРИТИЧЕСКИЕ ПОВРЕЖДЕНИЯ <<<<");
		texts[1][10] = new String(">> ЦЕЛЬ УНИЧТОЖЕНА <<");
		texts[1][11] = new String("Приближается ракета");
		texts[1][12] = new String("Энергощит истощен");
		texts[1][13] = new String("Критические повреждения");
		texts[1][14] = new String("Цель уничтожена");
		texts[1][15] = new String("Активация");
		texts[1][16] = new String("Все системы работают");
		texts[1][17] = new String(">> ВАШ ТАНК РАЗБИТ <<");
		texts[1][18] = new String("ВЫ ПОКИНУЛИ ЗОНУ БОЕВЫХ ДЕЙСТВИЙ. НЕМЕДЛЕННО ВЕРНИТЕСЬ");
		texts[1][19] = new String("ВЕРНИТЕСЬ В ЗОНУ БОЕВЫХ ДЕЙСТВИЙ ИЛИ БУДЕТЕ УНИЧТОЖЕНЫ");
		texts[1][20] = new String("ДО САМОУНИЧТОЖЕНИЯ ОСТАЛОСЬ : ");
		texts[1][21] = new String(" секунд");
		texts[1][22] = new String("ПРОЦЕДУРА САМОУНИЧТОЖЕНИЯ ЗАПУЩЕНА...");
		texts[1][23] = new String("ДВИГАТЕЛЬ:");
		texts[1][24] = new String("СЕНСОРЫ:");
		texts[1][25] = new String("ЗАЩИТА:");
		texts[1][26] = new String("ВООРУЖЕНИЕ:");
		texts[1][27] = new String("Вкл.");
		texts[1][28] = new String(">> ВСЕ СИСТЕМЫ РАБОТАЮТ <<");
		texts[1][29] = new String(">> перегрев <<");
		texts[1][30] = new String(">> перезарядка <<");
		texts[1][31] = new String("Замечена вражеская техника...");
		texts[1][32] = new String("Замечен противник...");
		texts[1][33] = new String("Внимание! В зоне замечена вражеская техника!");
		texts[1][34] = new String("Враг приближается!");
		texts[1][35] = new String("Приготовься к атаке");
		texts[1][36] = new String("Хороший выстрел!");
		texts[1][37] = new String("Отличный выстрел!");
		texts[1][38] = new String("Точно в яблочко!!!");
		texts[1][39] = new String("ДВОИХ НАПОВАЛ!");
		texts[1][40] = new String("МЕГА ВЫСТРЕЛ!!!");
		texts[1][41] = new String("Отличная работа, стрелок!");
		texts[1][42] = new String("Хорошая работа! Вражеская атака отражена.");
		texts[1][43] = new String("Стрелять по своим нельзя!!!");
		texts[1][44] = new String("Уничтожен охраняемый объект");
		texts[1][45] = new String("Охраняемый объект под огнем!");
		texts[1][46] = new String("Охраняемый объект: Нас атакуют, просим поддержки!");
		texts[1][47] = new String("Ваше Задание");
		texts[1][48] = new String("Задание Выполнено");
		texts[1][49] = new String("Задание Провалено");
		// Same dotted padding as 50 to 57 in row 0, with counts set for these Russian words rather
		// than copied.
		texts[1][50] = new String("Врагов на уровне Уничтожено/Всего. .");
		texts[1][51] = new String("Врагов на уровне Уничтожено . . . . . .");
		texts[1][52] = new String("Своих на уровне Спасено/Всего . . . . .");
		texts[1][53] = new String("Выстрелов/Попаданий . . . . . . . . . . . .");
		texts[1][54] = new String("Точность стрельбы . . . . . . . . . . . . . .");
		texts[1][55] = new String("Бонус за точность стрельбы . . . . . . .");
		texts[1][56] = new String("Бонус за отвагу . . . . . . . . . . . . .");
		texts[1][57] = new String("Очков за Уровень/Всего . . . . . . . . . .");
		texts[1][58] = new String("Очки : ");
		texts[1][59] = new String("Уровень : ");
		texts[1][60] = new String("Ваши очки : ");
		// Same platform rule as the English slot 61, applied again here. The two rows branch
		// separately, so editing one branch does not change the other.
		if (Game2.platform != 2)
			texts[1][61] = new String("(Коснись экрана для продолжения)");
		else
			texts[1][61] = new String("(Кликни мышкой для продолжения)");
		texts[1][62] = new String("Мы засекли большое скопление вражеской техники.");
		texts[1][63] = new String("Ученые засекли вражеский сигнал на их недавно построенной базе.");
		texts[1][64] = new String("Военное руководство выбрало вражеский форпост как нашу следующую\n" +
						          "цель для атаки.");
		texts[1][65] = new String("Эта миссия - прямой открытый удар по нашему врагу.");
		texts[1][66] = new String("Мы засекли вражеский конвой, который перевозит важные материалы\n" +
			                      "вглубь их территории.");
		texts[1][67] = new String("Наш сканер дальнего радиуса действия засек сигнатуры,\n" +
			                      "которые, как мы полагаем, являются вражеским отрядом.");
		texts[1][68] = new String("Наши разведчики обнаружили вражеский конвой.");
		texts[1][69] = new String("Вражеский конвой был обнаружен нашим сканером дальнего радиуса действия.");
		texts[1][70] = new String("Существует угроза нападения на нашу базу.");
		texts[1][71] = new String("Наша база нуждается в защите.");
		texts[1][72] = new String("Наш сканер дальнего радиуса действия обнаружил сигнатуры\n" +
			                      "которые, как мы полагаем, являются вражеским отрядом, направляющимся\n" +
			                      "к нашей базе.");
		texts[1][73] = new String("Мы обнаружили вражескую технику вблизи нашей базы.");
		texts[1][74] = new String("Наш конвой перевозит важное оборудование на базу. Он нуждается в защите.");
		texts[1][75] = new String("Наш военный конвой перевозит важный груз. Мы не можем потерять его.");
		texts[1][76] = new String("");
		texts[1][77] = new String("");
		texts[1][78] = new String("Вы будете заброшены на безопасное расстояние от их зоны обнаружения.");
		texts[1][79] = new String("Ваша заброска осуществится в относительно безопасное место.");
		texts[1][80] = new String("Вас забросят в стороне от базы, на краю их оборонительного периметра.");
		texts[1][81] = new String("Ваша точка заброски находится внутри нашей базы.");
		texts[1][82] = new String("Вы будете заброшены внутрь периметра, откуда вы должны начать\n" +
								  "свое патрулирование.");
		texts[1][83] = new String("Вы будете заброшены в текущую позицию конвоя.");
		texts[1][84] = new String("Ваша миссия начнется с текущего местоположения конвоя.");
		texts[1][85] = new String("Чтобы добиться успеха в этой миссии, вы должны уничтожить все здания\n" +
				                  "и устранить всю вражескую технику, которую встретите.");
		texts[1][86] = new String("Миссия будет выполнена, если все вражеские строения и вся их техника\n" +
			                      "будут уничтожены.");
		texts[1][87] = new String("Чтобы выполнить эту миссию, вы должны уничтожить всех врагов.");
		texts[1][88] = new String("Вы должны уничтожить всех врагов, с которыми столкнетесь.");
		texts[1][89] = new String("Вражеский конвой должен быть уничтожен.");
		texts[1][90] = new String("Вы должны уничтожить весь конвой и охрану до того, как они\n" +
			                      "доберутся до места назначения.");
		texts[1][91] = new String("Вы должны активно искать вражескую технику и уничтожать ее до того,\n" +
			                      "как они смогут разрушить наши строения.");
		texts[1][92] = new String("Все строения на нашей базе должны пережить эту вражескую атаку.");
		texts[1][93] = new String("Все наши строения должны остаться целыми.");
		texts[1][94] = new String("Ни одно из наших строений не должно быть уничтожено.");
		texts[1][95] = new String("Конвой не должен пострадать.");
		texts[1][96] = new String("Вы должны благополучно сопровождать конвой до точки назначения.");
		texts[1][97] = new String("Вам предстоит сопровождать конвой от безопасного места высадки\n" +
			                      "до точки назначения.");
		// Same placeholders and order as 98 to 114 in row 0. The Russian wording places the number
		// mid-sentence, but the arguments stay the same.
		texts[1][98] = new String("У вас есть %d секунд, чтобы завершить эту миссию.");
		texts[1][99] = new String("У вас есть %d секунд, чтобы завершить эту миссию.");
		texts[1][100] = new String("Вы должны уничтожить %d врагов за %d секунд.");
		texts[1][101] = new String("Вы должны уничтожить %d отмеченных врагов за %d секунд.");
		texts[1][102] = new String("Мы не можем потерять больше, чем %d наших объектов за %d секунд.");
		texts[1][103] = new String("Мы не можем потерять больше, чем %d наших отмеченных объектов за %d секунд.");
		texts[1][104] = new String("Все наши объекты должны оставаться целыми %d секунд.");
		texts[1][105] = new String("Все наши отмеченные объекты должны оставаться целыми %d секунд.");
		texts[1][106] = new String("Вы должны уничтожить все вражеские объекты, помеченные зеленым маркером\n" +
				                   "за %d секунд.");
		texts[1][107] = new String("Вы должны сохранить все наши объекты, помеченные зеленым маркером\n" +
				                   "в течение %d секунд.");
		texts[1][108] = new String("Вам нужно уничтожить %d врагов.");
		texts[1][109] = new String("Вам нужно уничтожить %d помеченных зеленым маркером врагов.");
		texts[1][110] = new String("Вам нужно уничтожить всех помеченных зеленым маркером врагов.");
		texts[1][111] = new String("Мы не можем потерять больше, чем %d наших объектов.");
		texts[1][112] = new String("Мы не можем потерять больше, чем %d наших помеченных объектов.");
		texts[1][113] = new String("Все наши объекты должны остаться целыми.");
		texts[1][114] = new String("Все помеченные зеленым маркером объекты должны остаться целыми.");
		texts[1][115] = new String("Быстро направляйтесь в зону назначения и начинайте уничтожать\n" +
				                   "вражеские объекты.");
		texts[1][116] = new String("Вы должны действовать быстро, чтобы перехватить врага прежде, чем он\n" +
                                   "успеет уничтожить наши строения.");
		texts[1][117] = new String("Двигайтесь быстро, чтобы находить и уничтожать силы противника.");
		texts[1][118] = new String("Во время миссии не стесняйтесь уничтожать всех врагов, которые встанут\n" +
                                   "на вашем пути.");
		texts[1][119] = new String("Верховное командование возлагает на вас большие надежды! Не подведите.");
		texts[1][120] = new String("Мы верим, что такой опытный боец как вы, выполнит это задание\n" +
				                   "без проблем.");
		texts[1][121] = new String("Удачи!");
		// Mirrors slot 122 in row 0: value 2 gives the short click prompt, and other values give
		// the two-line touch prompt.
		if (Game2.platform != 2)
			texts[1][122] = new String("Расположите устройство в удобном для вас положении\n" +
				                       "и коснитесь экрана для продолжения.");
		else
			texts[1][122] = new String("(Кликни мышкой для продолжения)");
		
		texts[1][123] = new String("Общие");
		texts[1][124] = new String("Графика");
		texts[1][125] = new String("Язык:");
		texts[1][126] = new String("Расположение кнопок:");
		texts[1][127] = new String("Способ управления:");
		texts[1][128] = new String("Чувствительность управления:");
		texts[1][129] = new String("Ось-X:");
		texts[1][130] = new String("Ось-Y:");
		texts[1][131] = new String("Звук:");
		texts[1][132] = new String("Голосовые сообщения:");
		texts[1][133] = new String("English");
		texts[1][134] = new String("Русский");
		texts[1][135] = new String("Для правши");
		texts[1][136] = new String("Для левши");
		// Switches the same two slots as in row 0 on the same condition. The touch wording at 138
		// is longer here than the English word.
		if (Game2.platform != 2)
		{
			texts[1][137] = new String("Свайп");
			texts[1][138] = new String("Экранный джойстик");
		}
		else
		{
			texts[1][137] = new String("Мышь");
			texts[1][138] = new String("Клавиатура");
		}
		texts[1][139] = new String("Магнитный датчик");
		texts[1][140] = new String("Акселерометр");
		texts[1][141] = new String("Нормальная");
		texts[1][142] = new String("Инвертированная");
		texts[1][143] = new String("ВКЛючено");
		texts[1][144] = new String("ВЫКЛючено");
		texts[1][145] = new String("Только важные");
		
		texts[1][146] = new String("Качество графики:");
		texts[1][147] = new String("Качество текстур:");
		texts[1][148] = new String("Тень:");
		texts[1][149] = new String("Качество тени:");
		texts[1][150] = new String("Качество ландшафта:");
		texts[1][151] = new String("Количество партиклов:");
		texts[1][152] = new String("Плотность растительности:");
		texts[1][153] = new String("Дистанция растительности:");
		
		texts[1][154] = new String("Низкое");
		texts[1][155] = new String("Среднее");
		texts[1][156] = new String("Высокое");
		texts[1][157] = new String("Пользовательское");
		
		texts[1][158] = new String("Нет");
		texts[1][159] = new String("Есть");
		texts[1][160] = new String("Есть");
		
		texts[1][199] = new String("В дальнейшем вы можете изменить этот и другие параметры в меню \"Настройки\"");
		if (Game2.platform != 2)
		{
			texts[1][200] = new String("коснитесь экрана и проведите в\n" +
									   "сторону желаемого направления\n" +
									   "движения вашего танка");
			texts[1][201] = new String("перемещайте центральную точку\n" +
					                   "экранного джойстика в сторону\n" +
					                   "желаемого направления движения\n" +
					                   "вашего танка");
		}
		else
		{
			texts[1][200] = new String("Мышь управляет движением танка\n" +
									   "Левый клик - главное оружие\n" +
									   "Правый клик - дополнительное оружие");
			texts[1][201] = new String("W,S,A,D или клавиши со стрелками - движение\n" +
									   "Пробел - выстрел из главного оружия\n" +
									   "Shift - выстрел из дополнительного");
		}
		texts[1][202] = new String("наклоняйте ваше устройство\n" +
	             			   	   "для того, чтобы задать\n" +
	             			   	   "направление движения\n" +
	             			   	   "вашему танку");
		texts[1][203] = new String("Дальше");
		texts[1][204] = new String("Это компас-радар, с помощью которого вы определяете расположение\n" +
	             			   	   "всех юнитов вокруг вас.");
		texts[1][205] = new String("Вражеские юниты - КРАСНЫЕ.");
		texts[1][206] = new String("Свои отображаются СИНИМ.");
		texts[1][207] = new String("Вражеский юнит, который совершил выстрел, - ЖЕЛТЫЙ.");
		// Ten leading spaces per line here, against eight in the English slot 208. As there, the
		// string ends with "\n".
		texts[1][208] = new String("          - маркер танка\n" +
								   "          - маркер турели\n" +
								   "          - маркер конвоя\n" +
								   "          - маркер строения\n\n" +
								   "Размер маркера юнита зависит от расстояния до него:\n" +
								   "чем больше маркер, тем ближе юнит.\n");
		texts[1][209] = new String("Как вы видите, компас поделен на цветные участки.");
		texts[1][210] = new String("СИНИЙ УЧАСТОК охватывает пространство непосредственно перед вами.\n" +
				                   "Все юниты, расположенные в синем участке компаса, находятся перед вами.");
		texts[1][211] = new String("ЗЕЛЕНЫЙ УЧАСТОК - это пространства слева и справа от вас.\n" +
				                   "Все юниты, расположенные в зеленом участке компаса, находятся слева или справа от вас.");
		texts[1][212] = new String("КРАСНЫЙ УЧАСТОК - это пространство позади вас.\n" +
				                   "Все юниты, расположенные в красном участке компаса, находятся позади вас.");
		texts[1][215] = new String("Это зона автоприцела. Ее размер зависит от модели вашего танка.\n" +
				                   "Система будет автоматически целиться в ближайший вражеский юнит\n" +
 				                   "внутри этой зоны.");
		texts[1][214] = new String("ПОМОЩЬ");
		texts[1][216] = new String("Состояние вашей брони");
		texts[1][217] = new String("Состояние вашей энерго-защиты\n" +
				                   "Энерго-защита восстанавливается автоматически.\n" +
				                   "Скорость восстановления зависит от модели\n" +
                                   "танка и от состояние брони");
		texts[1][218] = new String("Счетчик боеприпасов оружия #1\n" +
				                   "Это оружие имеет автоматическую перезарядку\n" +
				                   "и не огранниченное кол-во боеприпасов");
		texts[1][219] = new String("Счетчик боеприпасов оружия #2\n" +
				                   "Это оружие имеет ограниченное кол-во боеприпасов\n" +
				                   "и его нельзя перезарядить");
		texts[1][220] = new String("индикатор перегрева оружия #1");
		texts[1][221] = new String("Продолжить");
		texts[1][222] = new String("Назад");
		texts[1][223] = new String("Выход");
		texts[1][224] = new String("Настройки");
		texts[1][225] = new String("Пауза");
		texts[1][226] = new String("ТАНКИ");
		texts[1][227] = new String("УЛУЧШЕНИЯ");
		texts[1][228] = new String("ЕЩЕ ИГРЫ");
		texts[1][229] = new String("МИССИИ");
		texts[1][230] = new String("Нажмите кнопку [#FFFF80]'ТАНКИ'[] и купите свой первый Танк");
		texts[1][231] = new String("Получи Золото\n" +
								   "За Просмотр");
		texts[1][232] = new String("СТАТИСТИКА ИГРОКА");
		texts[1][233] = new String("СТАТИСТИКА ТАНКА");
		texts[1][234] = new String("Уничтожено вражеских Танков");
		texts[1][235] = new String("Уничтожено вражеских Турелей");
		texts[1][236] = new String("Уничтожено вражеских Конвоев");
		texts[1][237] = new String("Уничтожено вражеских Строений");
		texts[1][238] = new String(" (всего/удачных/%)");
		texts[1][239] = new String("Первичное Оружие");
		texts[1][240] = new String("Вторичное Оружие");
		texts[1][241] = new String(" Выстрелов / Попадание / Точность");
		texts[1][242] = new String("Ваш запас Энергии на максимуме");
		texts[1][243] = new String("Недостаточно Энергии для Запуска");
		texts[1][244] = new String("ЖДАТЬ");
		texts[1][245] = new String("СМОТРЕТЬ");
		texts[1][246] = new String("КУПИТЬ");
		texts[1][247] = new String("Ok");
		texts[1][248] = new String("Вы получите 1 блок\n" +
								   "Энергии через %02d:%02d");
		texts[1][249] = new String("Смотреть видео\n" +
								   "за 1 блок Энергии");
		texts[1][250] = new String("Купить 1 блок Энергии\n"+
								   "за 1 Золотой");
		texts[1][251] = new String("Извините, но сейчас у нас нет Видео для Вас.\n"+
								   "Пожалуйста, попробуйте позже.");
		texts[1][252] = new String("Ожидание просмотра...");
		texts[1][253] = new String("Спасибо за просмотр!\n"+
								   "Вы получили награду 1 Энергия");
		texts[1][254] = new String("Спасибо за просмотр!\n" +
				                   "Вы получили награду 1 Золота");
		texts[1][255] = new String("ЗОЛОТО");
		texts[1][256] = new String("БАКСЫ");
		texts[1][257] = new String("ПРЕМИУМ");
		texts[1][258] = new String("У Вас недостаточно Золота\n" +
				                   "для совершения этой сделки");
		texts[1][259] = new String("У Вас недостаточно Баксов\n" +
			                       "для совершения этой сделки");
		texts[1][260] = new String("Требуется Обновление");
		texts[1][261] = new String("Пожалуйста, скачайте и установите\n" +
								   "последнюю версию игры");
		texts[1][262] = new String("Мы выпустили Новую Игру");
		texts[1][263] = new String("А вот еще одна Наша Игра");
		texts[1][264] = new String("НЕ СЕЙЧАС");
		texts[1][265] = new String("ПОПРОБОВАТЬ");
		texts[1][266] = new String("УРОВЕНЬ ПОВЫШЕН");
		texts[1][267] = new String("ЗАПОЛНЕНО");
		texts[1][268] = new String("Вы действительно хотите\n" +
								 "выйти из игры?");
		texts[1][269] = new String("Нет");
		texts[1][270] = new String("Да");
		texts[1][271] = new String("Вам нравится эта Игра?");
		texts[1][272] = new String("Нравится");
		texts[1][273] = new String("Нет");

		// Same three-way choice as slot 274 in row 0: 0 and 1 each name their own store, and every
		// other value takes the third text.
		if (Game2.platform == 0)
			texts[1][274] = new String("Если игра вам нравится, то, пожалуйста,\n" +
							           "найдите пару секунд, чтобы оценить ее\n" +
			                           "в Google Play Маркете.\n" +
			        		           "\n" +
			        		           "Ваши '5 Звезд' очень помогут мне.\n" +
			        		           "Спасибо!");
		else if (Game2.platform == 1)
			texts[1][274] = new String("Если игра вам нравится, то, пожалуйста,\n" +
                                       "найдите пару секунд, чтобы оценить ее\n" +
                                       "в AppStore.\n" +
                                       "\n" +
                                       "Ваши '5 Звезд' очень помогут мне.\n" +
                                       "Спасибо!");
		else
			texts[1][274] = new String("Если игра вам нравится, то, пожалуйста,\n" +
					                   "найдите пару секунд, чтобы рассказать\n" +
					                   "о ней друзьям в Facebook.\n" +
					                   "\n" +
					                   "Это очень поможет мне. Спасибо!");		

		texts[1][275] = new String("Сделаю это позже");
		texts[1][276] = new String("Оценить Сейчас");
		texts[1][277] = new String("Танк '%s' теперь доступен\n" +
								   "для покупки в Магазине.");
		texts[1][278] = new String("Поздравляем!!!");
		texts[1][279] = new String("Вы только что купили новый танк '%s'\n" +
								   "Рассказать об этом друзьям?");
		texts[1][280] = new String("Рассказать");
		texts[1][281] = new String("Вы только что купили Ваш первый Танк.\n" +
								   "Теперь вы можете перейти в 'МИССИИ'\n" +
								   "и 'ЗАПУСТИТЬ' Вашу первую битву.");
		texts[1][282] = new String("Сделаю это позже");
		texts[1][283] = new String("Поздравляем!\n" +
								   "Покупка прошла успешно!");
		texts[1][284] = new String("Не удалось совершить покупку");
		texts[1][285] = new String("ПРИЗ ЗА ЕЖЕДНЕВНУЮ ИГРУ");
		texts[1][286] = new String("Играй ежедневно, чтобы получать Бонус!");
		texts[1][287] = new String("Забрать");
		texts[1][288] = new String("Первый запуск");
		texts[1][289] = new String("2 Дня");
		texts[1][290] = new String("3 Дня");
		texts[1][291] = new String("4 Дня");
		texts[1][292] = new String("5+ Дней");
		texts[1][293] = new String("ВЫБРАТЬ");
		texts[1][294] = new String("КУПИТЬ");
		texts[1][295] = new String("Это Ваш текущий Танк");
		texts[1][296] = new String("Необходимый уровень : %d");
		texts[1][297] = new String("Ваш уровень : %d");
		texts[1][298] = new String("*Урон - огневая мощь");
		texts[1][299] = new String("Скорость :");
		texts[1][300] = new String("Энергозащита (ЭЗ) :");
		texts[1][301] = new String("Броня :");
		texts[1][302] = new String("Потенциальный урон #1 :");
		texts[1][303] = new String("Потенциальный урон #2 :");
		texts[1][304] = new String("ОБЩИЕ");
		texts[1][305] = new String("ОРУЖИЕ #1");
		texts[1][306] = new String("ОРУЖИЕ #2");
		texts[1][307] = new String("СКИНЫ");
		texts[1][308] = new String("УЛУЧШИТЬ");
		texts[1][309] = new String("Выберите параметры для Улучшения");
		texts[1][310] = new String("Скорость ");
		texts[1][311] = new String("Энергозащита (ЭЗ) ");
		texts[1][312] = new String("Восстановление ЭЗ ");
		texts[1][313] = new String("Скорость наведения ");
		texts[1][314] = new String("Урон ");
		texts[1][315] = new String("Интенсивность ");
		texts[1][316] = new String("Охлаждение ");
		texts[1][317] = new String("Кач-во самонаведения ");
		texts[1][318] = new String("Перезарядка");
		texts[1][319] = new String("Емкость ");
		texts[1][320] = new String("Потенциальный урон ");
		texts[1][321] = new String("Скины :");
		texts[1][322] = new String("Цвет :");
		texts[1][323] = new String("АТАКА");
		texts[1][324] = new String("ОБОРОНА");
		texts[1][325] = new String("ПОМОЩЬ");
		texts[1][326] = new String("ВЫЖИВАНИЕ");
		texts[1][327] = new String("СПЕЦИАЛЬНЫЕ");
		texts[1][328] = new String("Награда:");
		texts[1][329] = new String("ЗАПУСК");
		// Keeps %s before %d, as in row 0, so the same two arguments fill either template.
		texts[1][330] = new String("Все миссии '%s' в Стадии %d выполнены.\n" +
				                   "Завершите другие типы миссий\n" +
				                   "для перехода на следующую Стадию.");
		texts[1][331] = new String("Не доступно. Проверьте позже.");
		texts[1][332] = new String("СТАДИЯ ");
		texts[1][333] = new String("Будет доступно через\n" +
								   "%02d:%02d:%02d");
		texts[1][334] = new String("Доступно для выполнения. Осталось\n" +
								   "%02d:%02d:%02d");
		texts[1][335] = new String("Атака на объекты противника");
		texts[1][336] = new String("Защита наших объектов от\n" +
								   "внешней агрессии");
		texts[1][337] = new String("Совместная операция наших сил");
		texts[1][338] = new String("Сложные, ограниченные по\n" +
				                   "времени миссии");
		texts[1][339] = new String("Редкие, но высоко оплачиваемые миссии.\n" +
								   "На время выполнения вам дается новый,\n" +
				                   "улучшенный танк.");
		texts[1][340] = new String("Советуем ");
		texts[1][341] = new String("Необходимо ");
		texts[1][342] = new String("Оружие#1");
		texts[1][343] = new String("Оружие#2");
		texts[1][344] = new String("Скин : ");
		texts[1][345] = new String("Зима");
		texts[1][346] = new String("Пустыня");
		texts[1][347] = new String("Темный");
		texts[1][348] = new String("Пустыня, Светлый");
		texts[1][349] = new String("Танк : ");
		texts[1][350] = new String("НАЗАД");
		texts[1][351] = new String("Требуется Улучшение");
		texts[1][352] = new String("Для Запуска Миссии, Ваш Танк должен\n" +
								   "соответствовать или превышать\n" +
								   "требуемые параметры.\n" +
								   "\n" +
								   "Мы не можем рисковать Вами.");
		texts[1][353] = new String("Советуем Улучшения");
		texts[1][354] = new String("Улучшите рекомендуемые параметры танка.\n" +
								   "Это поможет Вам при выполнении миссии.");
		texts[1][355] = new String("Задание . . . . . . . . . . . . . . . . . . . . . .");
		texts[1][356] = new String("ДОСТИЖЕНИЯ");
		texts[1][357] = new String("В ходе выполнения...");
		texts[1][358] = new String("ПОЛУЧЕНО");
		texts[1][359] = new String("Первая Кровь");
		texts[1][360] = new String("Уничтожьте первый танк противника");
		texts[1][361] = new String("Стрелок Новобранец");
		texts[1][362] = new String("Уничтожьте 10 легких вражеских танков");
		texts[1][363] = new String("Стрелок Ветеран");
		texts[1][364] = new String("Уничтожьте 20 средних вражеских танков");
		texts[1][365] = new String("Элитный Стрелок");
		texts[1][366] = new String("Уничтожьте 30 тяжёлых вражеских танков");
		texts[1][367] = new String("Начинающий");
		texts[1][368] = new String("Уничтожьте 50 врагов");
		texts[1][369] = new String("Разрушитель");
		texts[1][370] = new String("Уничтожьте 200 врагов");
		texts[1][371] = new String("Аннигилятор");
		texts[1][372] = new String("Уничтожьте 500 врагов");
		texts[1][373] = new String("Ангел Смерти");
		texts[1][374] = new String("Уничтожьте 1000 врагов");
		texts[1][375] = new String("Многообещающий");
		texts[1][376] = new String("Уничтожьте 60 вражеских танков");
		texts[1][377] = new String("Горячий");
		texts[1][378] = new String("Уничтожьте 120 вражеских танков");
		texts[1][379] = new String("Воин");
		texts[1][380] = new String("Уничтожьте 300 вражеских танков");
		texts[1][381] = new String("Мастер");
		texts[1][382] = new String("Уничтожьте 600 вражеских танков");
		texts[1][383] = new String("Непобедимый");
		texts[1][384] = new String("Уничтожьте 1500 вражеских танков");
		texts[1][385] = new String("Мастер Диверсии");
		texts[1][386] = new String("Уничтожьте 50 вражеских конвоев");
		texts[1][387] = new String("Диверсант Ветеран");
		texts[1][388] = new String("Уничтожьте 150 вражеских конвоев");
		texts[1][389] = new String("Элитный Диверсант");
		texts[1][390] = new String("Уничтожьте 500 вражеских конвоев");
		texts[1][391] = new String("Новичок");
		texts[1][392] = new String("Выполните 25 миссий ПОМОЩЬ");
		texts[1][393] = new String("Дозорный");
		texts[1][394] = new String("Выполните 50 миссий ПОМОЩЬ");
		texts[1][395] = new String("Ветеран");
		texts[1][396] = new String("Выполните 100 миссий ПОМОЩЬ");
		texts[1][397] = new String("Элита");
		texts[1][398] = new String("Выполните 250 миссий ПОМОЩЬ");
		texts[1][399] = new String("Многообещающий Спец.");
		texts[1][400] = new String("Выполните 5 Специальных Миссий");
		texts[1][401] = new String("Мастер Спец.Операций");
		texts[1][402] = new String("Выполните 15 Специальных Миссий");
		texts[1][403] = new String("Ветеран Спец.Операций");
		texts[1][404] = new String("Выполните 25 Специальных Миссий");
		texts[1][405] = new String("Элита Спец.Операций");
		texts[1][406] = new String("Выполните 50 Специальных Миссий");
		
		// Unlike slot 407 in row 0, this slot branches: platform value 0 gets one version and
		// every other value gets the second, and the two differ in the store named near the end.
		if (Game2.platform == 0)
			texts[1][407] = new String("Дизайн и программирование : Иван \"Falcon\" Морозов.\n" +
				                       "С применением: libGDX\n"+
				                       "Northwind Games это торговая марка, под которой я -\n" +
				                       "Иван \"Falcon\" Морозов выпускаю свои игры.\n" +
				                       "\n"+
				                       "У меня нет огромных бюджетов на разработку и рекламу,\n" +
				                       "поэтому, если игра Вам понравилась,\n" +
				                       "то не стесняйтесь рассказать о ней своим друзьям\n" +
				                       "и не забудьте поставить ей '5 Звезд'\n" +
				                       "в Google Play, это очень поможет.\n" +
				                       "Спасибо!");
		else
			texts[1][407] = new String("Дизайн и программирование : Иван \"Falcon\" Морозов.\n" +
                       "С применением: libGDX\n"+
                       "Northwind Games это торговая марка, под которой я -\n" +
                       "Иван \"Falcon\" Морозов выпускает свои игры.\n" +
                       "\n"+
                       "У меня нет огромных бюджетов на разработку и рекламу,\n" +
                       "поэтому, если игра Вам понравилась,\n" +
                       "то не стесняйтесь рассказать о ней своим друзьям\n" +
                       "и не забудьте поставить ей '5 Звезд'\n" +
                       "в AppStore, это очень поможет.\n" +
                       "Спасибо!");		
		
		texts[1][408] = new String("Сообщить, когда будет доступна");
		texts[1][409] = new String("Спасибо, что вернулись!\n" +
				                   "Ваша Награда %d %s");
		texts[1][410] = new String("Музыка:");
		texts[1][411] = new String("Цена:");
		
		texts[1][412] = new String("Добро Пожаловать в игру Tank Combat!\n"+
				                   "Давайте вместе пройдем первые шаги до вашей первой миссии");
		texts[1][413] = new String("Это Ваш [#FFFF80]текущий баланс[] игровой валюты. Баксы и Золото.\n" +
                                   "Вы будете зарабатывать их за выполнение миссий\n" +
                                   "и тратить их [#FFFF80]на покупку[] Ваших Танков и Улучшений для них.");
		
		texts[1][414] = "Обновить";
		texts[1][415] = "+2 дополнительных слота\n" +
				        "для энергии";
		texts[1][416] = "Больше";
		texts[1][417] = "+50% больше награда\n" +
                        "за выполнение миссий";
		texts[1][418] = "Бесконечная";
		texts[1][419] = "Энергия всегда\n" +
                        "на максимуме";
		texts[1][420] = "КУПЛЕНО";
		texts[1][421] = "ВОССТАНОВИТЬ";
		texts[1][422] = "+ОТКЛ Рекламы";
		texts[1][423] = "Нажмите эту кнопку, чтобы поменять текущую камеру";
		texts[1][424] = "Нажмите или сдвиньте кнопки внизу для просмотра";
		texts[1][425] = "Это ваш текущий танк и его параметры для улучшения";
		texts[1][426] = "";
		texts[1][427] = "Ваш ежедневный ранг";
		texts[1][428] = "Ранг";
		texts[1][429] = "Ежедневный Топ10";
		texts[1][430] = "Попади в Топ3 по итогам суток и получи Бонус!";
		texts[1][431] = "Ранг#";
		texts[1][432] = "Игрок";
		texts[1][433] = "Уничтожил танков";
		texts[1][434] = "Ваше Имя";
		texts[1][435] = "Введите Ваше Имя";
		texts[1][436] = "Бонус за попадание в ежедневный Топ3";
		texts[1][437] = "Поздравляю!\n" +
                        "Ваша награда за #%d в Ежедневном Топ10:\n" +
                        "%d %s";
		// Two-way choice like slot 438 in row 0: value 0 against every other value.
		if (Game2.platform == 0)
			texts[1][438] = "Чтобы сохранять прогресс игры в облако\n" +
							"и иметь возможность играть на нескольких устройствах\n" +
							"Нужно войти в Google Play Games";
		else
			texts[1][438] = "Чтобы сохранять прогресс игры в облако\n" +
					        "и иметь возможность играть на нескольких устройствах\n" +
					        "Нужно войти в GameCenter";
		texts[1][439] = "Войти";
		texts[1][440] = "Разовое ПРЕДЛОЖЕНИЕ";
		texts[1][441] = "ПРЕДЛОЖЕНИЕ ДНЯ";
		texts[1][442] = "Праздничное ПРЕДЛОЖЕНИЕ";
		texts[1][443] = "Предложение ВЫХОДНОГО ДНЯ";
		texts[1][444] = "ПРЕДЛОЖЕНИЕ ДНЯ";
		texts[1][445] = "СУПЕР ПРЕДЛОЖЕНИЕ";
		texts[1][446] = "В игре применяется умный, адаптивный ИИ.\n"+
				        "Первые миссии простые для того, чтобы проверить способности нового игрока\n"+
				        "и дать ему базовые навыки для игры.";
		texts[1][447] = "Цель в прицеле. Стреляйте!";
		texts[1][448] = "Пушка наводится на цель. Ждите.";
		texts[1][449] = "Выбор профиля игрока";
			
		// Mirrors the row 0 branch: 450, 452, 453, 455 and 458 change with the platform, while
		// 451, 454, 456 and 457 are set after it for every platform.
		if (Game2.platform == 0)
		{
			texts[1][450] = "Вы  [#FFF0F0]НЕ[] вошли в  [#FFFF80]Google Play Games(GPG)[], но\n" +
					        "у вас есть игровой профиль  [#FFFF80]GPG[] с прогрессом и достижениями.";
			texts[1][452] = "Вы  [#00DC00]вошли[] в  [#FFFF80]Google Play Games(GPG)[] но,\n" +
				            "у Вас есть Локальный Игровой профиль НЕ залогиненного игрока\n" +
				            "с прогрессом и достижениями.";
			texts[1][453] = "Пожалуйста, выберите, что вы хотите:\n\n" +
				            "[#FF8080](* создание нового игрового профиля GPG означает\n" +
				            "начать игру с самого начала!!!\n" +
				            "Или загрузку достижений из Облака)[]";
			texts[1][455] = "Использовать профиль GPG: ";
			texts[1][458] = "Создать новый GPG Игровой Профиль*";
		}
		else
		{
			texts[1][450] = "Вы  [#FFF0F0]НЕ[] вошли в  [#FFFF80]GameCenter(GC)[], но\n" +
                             "у вас есть игровой профиль  [#FFFF80]GC[] с прогрессом и достижениями.";
			texts[1][452] = "Вы  [#00DC00]вошли[] в  [#FFFF80]GameCenter(GC)[], но\n" +
                             "у Вас есть Локальный Игровой профиль НЕ залогиненного игрока\n" +
                             "с прогрессом и достижениями.";
			texts[1][453] = "Пожалуйста, выберите, что вы хотите:\n\n" +
                             "[#FF8080](* создание нового игрового профиля GC означает\n" +
                             "начать игру с самого начала!!!\n" +
                             "Или загрузку достижений из Облака)[]";
			texts[1][455] = "Использовать профиль GC: ";
			texts[1][458] = "Создать новый GC Игровой Профиль*";
		}
		
		texts[1][454] = "Пожалуйста, выберите профиль, который вы хотите использовать сейчас:";
		texts[1][451] = "Пожалуйста, выберите, что вы хотите:\n\n" +
                         "[#FF8080](* создание нового локального игрового профиля означает\n" +
                         "начать игру с самого начала!!!)[]";
		texts[1][456] = "Использовать Локальный Игровой Профиль";
		texts[1][457] = "Создать новый Локальный Игровой Профиль*";
		
		texts[1][459] = "Проблема с подключением к Интернету";
		texts[1][460] = "К Вашему Сведению";
		texts[1][461] = "[#FFFFFF]Это НЕобязательное требование!!![]\n" +
				        "Вы можете пропустить этот шаг и играть в игру\n" +
				        "без функции облачного резервного сохранения.";
		texts[1][462] = "В этой игре  [#FFFF00]НЕ НАДО[] платить для победы.\n" +
                         "Ее не надо ломать.\n" +
                         "Просто играйте и получайте фан!";
		texts[1][463] = "Теперь ваш Танк готов к выбранной Миссии.\n" +
                         "Хотите запустить ее прямо сейчас?";		
		texts[1][464] = "Контроллер";
		texts[1][465] = "Двигаться вперед";
		texts[1][466] = "Двигаться назад";
		texts[1][467] = "Поворот влево";
		texts[1][468] = "Поворот вправо";
		texts[1][469] = "Выстрел из пушки";
		texts[1][470] = "Выстрел ракетой";
		texts[1][471] = "Переназначить Все";
		texts[1][472] = "Ось: ";
		texts[1][473] = "Кнопка: ";
		texts[1][474] = "D-Pad: ";
		texts[1][475] = "Слайдер: ";
		texts[1][476] = "не назначено!";
		texts[1][477] = "Сопоставление игрового контроллера";
		texts[1][478] = "Нажмите кнопку, которая будет использована для:";
		texts[1][479] = "Передвиньте джойстик чтобы указать ось для:";
		texts[1][480] = "Пропустить";
		texts[1][481] = "Обнаружен Игровой Контроллер";
		texts[1][482] = "подключен, но не настроет в игре.\n" +
                         "Хотите назначить управление прямо сейчас\n" +
                         "и управлять Вашим танком используя этот Контроллер?";
		texts[1][483] = "Да, Хочу";
		texts[1][484] = "Вы всегда можете изменить это в настройках игры Настройки->Контроллер";

		texts[1][485] = "Знаете ли вы...";
		texts[1][486] = "Знаете ли вы, что можете купить ПРЕМИУМ и так [#00FF00] увеличить свою награду[]\n" +
                "за выполнение следующих миссий еще на 50%?\n" +
                "\n" +
                "Вам это интересно?";
		// Left in English in this row as well, so both languages show the same label here.
		texts[1][487] = "Privacy Policy";
		
		texts[1][488] = "Отлично! Задание выполнено.";
		texts[1][489] = "Задание выполнено. Отличная работа!";
		texts[1][490] = "Превосходно! Задание выполнено.";
		texts[1][491] = "Задание выполнено. Хорошая работа!";
		texts[1][492] = "Задание выполнено.";
		
		
	}

	/**
	 * Looks up one message: the first subscript is the current value of GameSettings.graphicsLevel
	 * and the second is the caller's index. No range checks are made. A row value other than 0 or
	 * 1, or an index outside 0 to 492, throws ArrayIndexOutOfBoundsException; a call before init
	 * throws NullPointerException; an unassigned slot returns null. With graphicsLevel 0, index
	 * 225 gives "Pause", and with 1 it gives the Russian word at 225.
	 */
	public static String getText(int index)
	{
		// The row is read on every call, so a change to GameSettings.graphicsLevel takes effect on
		// the next lookup without calling init again. Strings already fetched keep the language
		// they came from.
		return texts[GameSettings.graphicsLevel][index];
	}

}
