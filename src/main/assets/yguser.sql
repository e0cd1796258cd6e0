CREATE TABLE IF NOT EXISTS android_metadata (locale TEXT);
CREATE TABLE DBVersion (version TEXT);
INSERT INTO DBVersion VALUES ('19');
CREATE TABLE decks (name TEXT);
CREATE TABLE decklists (cardName TEXT, deckname TEXT, quantity TEXT);
CREATE TABLE favs (name TEXT);
CREATE TABLE favlists (cardName TEXT, favname TEXT, quantity TEXT);
CREATE TABLE collectionqty (cardName TEXT PRIMARY KEY, cardQty TEXT);
